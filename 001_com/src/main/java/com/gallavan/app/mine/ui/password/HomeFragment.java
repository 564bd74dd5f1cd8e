/*
 * Runs the first step of a password reset, where the user enters a phone number or an email
 * address and asks for a code to be sent to it. The ResetType given to newInstance is read back in
 * onCreate. initViews uses it to configure the field, and onClickNextBtn uses it to pick
 * PhoneProvider or EmailProvider. In email mode each edit runs SuggestionProvider.search, whose
 * listener calls updateTipList, and picking a tip fills the field. Weakly held callbacks then
 * re-enable the button and either show an error in tvTip or hand a PasswordEvent to EventBus.
 */
package com.gallavan.app.mine.ui.password;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gallavan.app.R;
import com.gallavan.app.mine.adapter.EmailTipAdapter;
import com.gallavan.app.mine.model.VerificationViewModel;
import com.gallavan.app.mine.provider.EmailProvider;
import com.gallavan.app.mine.provider.PhoneProvider;
import com.gallavan.app.mine.provider.SuggestionProvider;
import com.gallavan.core.net.response.ApiResponse;
import com.gallavan.core.net.response.ErrorResponse;
import com.gallavan.core.net.response.SuccessResponse;
import com.gallavan.core.util.DisplayUtils;
import com.gallavan.core.util.KeyboardUtils;
import com.gallavan.core.view.LoadingDialog;
import com.gallavan.core.view.decoration.DividerDecoration;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

public class HomeFragment extends PasswordBaseFragment implements EmailTipAdapter.TipSelectListener, SuggestionProvider.Listener {

    private ContentTextWatcher contentWatcher;
    private SuggestionProvider suggestionProvider;
    private EmailTipAdapter emailTipAdapter;

    private EmailProvider emailProvider;
    private PhoneProvider phoneProvider;

    @BindView(R.id.sub_title)
    TextView subTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.recycler_view)
    RecyclerView mEmailTipView;
    @BindView(R.id.next_btn)
    TextView tvNextBtn;
    @BindView(R.id.tip)
    TextView tvTip;

    /**
     * Scoped to the host activity, so any fragment that gets VerificationViewModel from the same
     * activity shares its verified value.
     */
    private VerificationViewModel viewModel;
    private LoadingDialog loadingDialog;
    private ResetType type;
    /**
     * Set only by EmailCallback, just before the next-step event. In phone mode it stays null.
     */
    private String verifyResult;

    /**
     * ResetType implements Serializable, which lets it go into the Bundle under "_STATE". onCreate
     * reads it back with the same key.
     */
    public static HomeFragment newInstance(ResetType type) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putSerializable("_STATE", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type stays null. initViews then leaves the field unconfigured, and
        // onClickNextBtn falls through to the email branch.
        if (getArguments() != null) {
            type = (ResetType) getArguments().getSerializable("_STATE");
        }
        viewModel = ViewModelProviders.of(getActivity()).get(VerificationViewModel.class);
        contentWatcher = new ContentTextWatcher(this);
        suggestionProvider = new SuggestionProvider();
        suggestionProvider.setListener(this);
        // Dismisses the loading dialog only when the value becomes false; null or true leave it
        // alone. The dialog exists only after a PhoneCallback has received a SuccessResponse.
        viewModel.getVerified().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean verified) {
                if (verified != null && !verified) {
                    if (loadingDialog != null) loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        mEmailTipView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mEmailTipView.addItemDecoration(new DividerDecoration(getActivity(), 0));
        emailTipAdapter = new EmailTipAdapter();
        emailTipAdapter.setTipSelectListener(this);
        mEmailTipView.setAdapter(emailTipAdapter);
        // Detaching first means repeated calls never attach the watcher twice to the same field,
        // and phone mode ends with no watcher at all.
        etContent.removeTextChangedListener(contentWatcher);
        if (type != null) {
            switch (type) {
                case PHONE:
                    subTitle.setText(getString(R.string.gwd_phone));
                    tvTip.setText(null);
                    etContent.setInputType(InputType.TYPE_CLASS_PHONE);
                    // setFilters replaces the whole filter array, so phone input is capped at 11
                    // characters and email input at 1000, never both.
                    InputFilter[] filters = new InputFilter[1];
                    filters[0] = new InputFilter.LengthFilter(11);
                    etContent.setFilters(filters);
                    break;
                case EMAIL:
                    subTitle.setText(getString(R.string.gwd_email));
                    tvTip.setText(null);
                    etContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    etContent.addTextChangedListener(contentWatcher);
                    InputFilter[] filters2 = new InputFilter[1];
                    filters2[0] = new InputFilter.LengthFilter(1000);
                    etContent.setFilters(filters2);
                    break;
            }
        }
    }

    @Override
    public void onTipSelected(int position) {
        // position indexes the provider's current suggestion list, which is the same list
        // updateTipList gave the adapter. The cursor is then moved to the end of the new text.
        etContent.setText(suggestionProvider.getSuggestions().get(position));
        etContent.setSelection(etContent.getText().toString().length());
        mEmailTipView.setVisibility(View.GONE);
    }

    @Override
    public void updateTipList() {
        List<String> tips = suggestionProvider.getSuggestions();
        mEmailTipView.setVisibility(tips.isEmpty() ? View.GONE : View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = mEmailTipView.getLayoutParams();
        // Each row takes 45 dp and the height stops growing at 180 dp, which is four rows. So 3
        // tips give 135 dp, 6 tips give 180 dp and scroll, and 0 tips give 0 dp with the list
        // hidden.
        if (tips.size() > 4) {
            layoutParams.height = DisplayUtils.dpToPx(getActivity(), 180.0F);
        } else {
            layoutParams.height = DisplayUtils.dpToPx(getActivity(), tips.size() * 45);
        }
        emailTipAdapter.setData(tips);
    }

    public String getContent() {
        // Returns null once the views are unbound, otherwise the text with surrounding whitespace
        // removed. This trimmed value is what the providers receive.
        return etContent == null ? null : etContent.getText().toString().trim();
    }

    @OnClick(R.id.back)
    void onClickBack() {
        // Each click handler reports outward only through a PasswordEvent that carries its own
        // string key and this fragment.
        EventBus.getDefault().d(new PasswordBaseFragment.PasswordEvent("_msg_click_back_did_changed", this));
    }

    @OnClick(R.id.sub_title)
    void onClickSubTitle() {
        KeyboardUtils.hideKeyboard(getActivity());
        EventBus.getDefault().d(new PasswordBaseFragment.PasswordEvent("_msg_click_position_did_changed", this));
    }

    @OnClick(R.id.next_btn)
    void onClickNextBtn() {
        // The button stays disabled until a provider callback re-enables it, which blocks repeated
        // sends while a request is pending.
        tvNextBtn.setEnabled(false);
        tvTip.setText(null);
        if (type == ResetType.PHONE) {
            if (phoneProvider == null) phoneProvider = new PhoneProvider();
            phoneProvider.sendCode(getContent(), "forgot", new PhoneCallback(this));
        } else {
            if (emailProvider == null) emailProvider = new EmailProvider();
            emailProvider.sendCode(getContent(), "forgot", new EmailCallback(this));
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.gwd_forget_password_home_layout;
    }

    public String getVerifiedValue() {
        return verifyResult;
    }

    public enum ResetType implements Serializable {
        PHONE, EMAIL
    }

    /**
     * Holds the fragment weakly and does nothing once it is gone. Only email mode attaches this
     * watcher, so suggestions are searched only for email input.
     */
    private class ContentTextWatcher implements TextWatcher {

        private WeakReference<HomeFragment> fragmentRef;

        public ContentTextWatcher(HomeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (fragmentRef.get() == null) {
                return;
            }
            fragmentRef.get().suggestionProvider.search(s.toString(), true);
        }
    }

    /**
     * Static and holding the fragment weakly, so a pending request does not keep the fragment
     * alive. A reply that arrives after the fragment or its view is gone is dropped before any
     * view is touched.
     */
    private static class PhoneCallback implements PhoneProvider.Callback {

        private WeakReference<HomeFragment> fragmentRef;

        public PhoneCallback(HomeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onResult(Object data, ApiResponse error) {
            HomeFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getView() == null) return;
            fragment.tvNextBtn.setEnabled(true);
            // A non-null error is handled by its type. An ErrorResponse shows its message. A
            // SuccessResponse calls getVerified().a(true), hides the keyboard and starts a
            // countdown with its seconds on the lazily created loading dialog. Any other type
            // shows a fixed failure text. Only a null error leads to the next-step event.
            if (error != null) {
                if (error instanceof ErrorResponse) {
                    fragment.tvTip.setText(error.getMessage());
                } else if (error instanceof SuccessResponse) {
                    fragment.viewModel.getVerified().a(true);
                    KeyboardUtils.hideKeyboard(fragment.getActivity());
                    if (fragment.loadingDialog == null) fragment.loadingDialog = new LoadingDialog(fragment.getActivity());
                    fragment.loadingDialog.startCountdown(((SuccessResponse) error).getSeconds());
                } else {
                    fragment.tvTip.setText("发送验证码失败，请稍后重新发送");
                }
                return;
            }
            EventBus.getDefault().d(new PasswordBaseFragment.PasswordEvent("_msg_click_next_btn_did_changed", fragment));
        }
    }

    /**
     * Handles ErrorResponse and other errors the same way as PhoneCallback, but has no
     * SuccessResponse case.
     */
    private static class EmailCallback implements EmailProvider.Callback {
        private WeakReference<HomeFragment> fragmentRef;

        public EmailCallback(HomeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onResult(String email, String verifyResult, ApiResponse error) {
            if (fragmentRef.get() == null) return;
            fragmentRef.get().tvNextBtn.setEnabled(true);
            if (error != null) {
                if (error instanceof ErrorResponse) {
                    fragmentRef.get().tvTip.setText(error.getMessage());
                } else {
                    fragmentRef.get().tvTip.setText("发送验证码失败，请稍后重新发送");
                }
                return;
            }
            // verifyResult is stored before the event goes out, so code handling the event can
            // read it through getVerifiedValue.
            fragmentRef.get().verifyResult = verifyResult;
            EventBus.getDefault().d(new PasswordBaseFragment.PasswordEvent("_msg_click_next_btn_did_changed", fragmentRef.get()));
        }
    }

}

/*
 * Runs the first step of password recovery. Depending on the State in its arguments, the user
 * types a phone number or an email address and taps next to request a code for the "forgot"
 * purpose. In email mode a text watcher passes each edit to PasswordOperatProvider, and the
 * suggestion list it holds is shown in a RecyclerView. Request results return through
 * weak-reference callbacks that re-enable the button, show an error in the tip, or open a
 * VerificationView. Success is announced on LiveEventBus with this fragment as the payload, and an
 * activity-scoped VerificationViewModel closes the verification view when false is posted.
 */
package com.gallavan.app.mine.ui.password;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gallavan.app.R;
import com.gallavan.app.databinding.GwdForgetPasswordHomeLayoutBinding;
import com.gallavan.app.user.login.adapter.EmailAdapter;
import com.gallavan.app.mine.model.VerificationViewModel;
import com.gallavan.app.mine.provider.EmailProvider;
import com.gallavan.app.mine.provider.PasswordOperatProvider;
import com.gallavan.app.mine.provider.PhoneProvider;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.exception.VerificationException;
import com.gallavan.core.net.response.ToastException;
import com.gallavan.core.util.KeyboardUtil;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.view.VerificationView;
import com.gallavan.core.view.decorations.SimpleDividerItemDecoration;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

public class ForgetPwdHomeFragment extends BasePsdFragment<GwdForgetPasswordHomeLayoutBinding> implements PasswordOperatProvider.CallBack, EmailAdapter.Callback {

    /**
     * Bus channel keys; both carry the posting fragment as payload, one for a successful next and
     * one for subtitle taps.
     */
    public static final String MSG_CLICK_NEXT_BUTTON_DID_CHANGED = "_msg_click_next_btn_did_changed";
    public static final String MSG_CLICK_POSITION_DID_CHANGED = "_msg_click_position_did_changed";

    /**
     * Argument key for State; getInstance writes it and onCreate reads it back.
     */
    private static final String STATE = "_STATE";

    /**
     * Stays null when arguments are missing; onViewCreated then sets up no input mode, and the
     * next button takes the email path.
     */
    private State state;
    private PhoneProvider phoneProvider;
    private EmailProvider emailProvider;
    private EmailAdapter mEmailTipAdapter;
    private PasswordOperatProvider operatProvider;
    /**
     * Created in onCreate, before any view exists, so the same instance can be removed and
     * re-added each time onViewCreated runs.
     */
    private WeakEmailTextWatcher emailTextWatcher;
    /**
     * Created on the first VerificationException and reused for later challenges.
     */
    private VerificationView verificationView;
    private VerificationViewModel verificationViewModel;
    /**
     * Set only by a successful email send; null until then and in phone mode.
     */
    private String nickname;

    /**
     * Puts the state in arguments rather than a field, so it is restored along with the fragment.
     */
    public static ForgetPwdHomeFragment getInstance(State state) {
        ForgetPwdHomeFragment fragment = new ForgetPwdHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(STATE, state);
        fragment.setArguments(bundle);
        return fragment;
    }

    public enum State implements Serializable {
        PHONE, EMAIL
    }

    @Override
    protected GwdForgetPasswordHomeLayoutBinding createViewBinding(ViewGroup parent) {
        return GwdForgetPasswordHomeLayoutBinding.inflate(getLayoutInflater(), parent, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            state = (State) getArguments().getSerializable(STATE);
        }
        // Scoped to the activity, so every fragment in it that asks for VerificationViewModel gets
        // the same LiveData; a false posted from any of them closes this fragment's verification
        // view.
        verificationViewModel = new ViewModelProvider(requireActivity()).get(VerificationViewModel.class);
        emailTextWatcher = new WeakEmailTextWatcher(this);
        operatProvider = new PasswordOperatProvider();
        operatProvider.setCallBack(this);
        // The fragment, not its view, is the lifecycle owner. A true value is ignored here,
        // because attaching happens in the phone callback.
        verificationViewModel.getVerificationLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean == null) {
                    return;
                }
                if (!aBoolean && verificationView != null) {
                    verificationView.detachFromWindow();
                }
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getViewBinding().recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        getViewBinding().recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity(), 0));
        mEmailTipAdapter = new EmailAdapter();
        mEmailTipAdapter.setCallback(this);
        getViewBinding().recyclerView.setAdapter(mEmailTipAdapter);

        // Removing first keeps the watcher registered at most once if this runs again on the same
        // EditText, and keeps it off in phone mode.
        getViewBinding().etContent.removeTextChangedListener(emailTextWatcher);
        if (state != null) {
            switch (state) {
                case PHONE:
                     getViewBinding().subTitle.setText(getString(R.string.gwd_phone));
                     getViewBinding().tip.setText(null);
                     // Phone mode uses a phone keyboard and an 11-character cap; setFilters
                     // replaces any filters set earlier.
                     getViewBinding(). etContent.setInputType(InputType.TYPE_CLASS_PHONE);
                    InputFilter[] isFilter = new InputFilter[1];
                    isFilter[0] = new InputFilter.LengthFilter(11);
                    getViewBinding().etContent.setFilters(isFilter);
                    break;
                case EMAIL:
                    getViewBinding(). subTitle.setText(getString(R.string.gwd_email));
                    getViewBinding(). tip.setText(null);
                    // Email mode turns on suggestions through the watcher and allows up to 1000
                    // characters.
                    getViewBinding(). etContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    getViewBinding(). etContent.addTextChangedListener(emailTextWatcher);
                    InputFilter[] inputMaxFilter = new InputFilter[1];
                    inputMaxFilter[0] = new InputFilter.LengthFilter(1000);
                    getViewBinding(). etContent.setFilters(inputMaxFilter);
                    break;
            }
        }
        getViewBinding(). back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBack();
            }
        });
        getViewBinding(). subTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSubTitle();
            }
        });
        getViewBinding(). nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickNextBtn();
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // setText fires the watcher synchronously, so the list is hidden only after the watcher
        // has already reacted to the new text.
        getViewBinding(). etContent.setText(operatProvider.getEmailTips().get(position));
        // Puts the cursor after the inserted address.
        getViewBinding(). etContent.setSelection(getViewBinding(). etContent.getText().toString().length());
        getViewBinding(). recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onEmailUpdateDidChanged() {
        // The list is read from the provider, not passed in, so this always reflects its latest
        // state.
        List<String> data = operatProvider.getEmailTips();

        getViewBinding().recyclerView.setVisibility(data.isEmpty() ? View.GONE : View.VISIBLE);

        // Height is 45dp per row up to four rows: three tips give 135dp, four give 180dp, and five
        // or more stay at 180dp.
        ViewGroup.LayoutParams params = getViewBinding().recyclerView.getLayoutParams();

        if (data.size() > 4) {
            params.height = LayoutUtils.dpToPx(getActivity(), 180);
        } else {
            params.height = LayoutUtils.dpToPx(getActivity(), data.size() *45);
        }
        mEmailTipAdapter.setData(data);
    }

    /**
     * Returns the trimmed text, or null when the binding has no etContent; onClickNextBtn sends
     * this value.
     */
    public String getInputContent() {
        if (getViewBinding(). etContent == null) {
            return null;
        }
        return getViewBinding(). etContent.getText().toString().trim();
    }

    private void onClickBack() {
        // The fragment only posts itself; whatever listens on this channel decides what back
        // means.
        LiveEventBus.get("_msg_click_back_did_changed").post(this);
    }

    private void onClickSubTitle() {
        // Hides the keyboard before posting, so the listener acts with the keyboard already
        // closed.
        KeyboardUtil.hideSoftInput(getActivity());
        LiveEventBus.get(MSG_CLICK_POSITION_DID_CHANGED).post(this);
    }

    private void onClickNextBtn() {
        // Stays disabled until a provider callback runs, which blocks repeated requests; each
        // callback re-enables it first.
        getViewBinding(). nextBtn.setEnabled(false);
        // Clears the previous error before the new request.
        getViewBinding(). tip.setText(null);

        // Any state other than PHONE, including null, goes down the email path.
        if (state == State.PHONE) {
            // Providers are created on the first tap and reused for later ones.
            if (phoneProvider == null) {
                phoneProvider = new PhoneProvider();
            }
            phoneProvider.requestMsgCode(getInputContent(), "forgot", new WeakPhoneProviderCallBack(this));
        } else {
            if (emailProvider == null) {
                emailProvider = new EmailProvider();
            }
            emailProvider. sendEmailMsg(getInputContent(), "forgot", new WeakEmailProviderCallBack(this));
        }

    }

    public String getNickname (){
        return nickname;
    }



    /**
     * Holds the fragment weakly. On each afterTextChanged it passes the full current text and true
     * to checkEmail, and does nothing once the fragment is collected.
     */
    private class WeakEmailTextWatcher implements TextWatcher {

        private WeakReference<ForgetPwdHomeFragment> weakReference;

        public WeakEmailTextWatcher(ForgetPwdHomeFragment fragment) {
            this.weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (weakReference.get() == null) {
                return;
            }
            weakReference.get().operatProvider.checkEmail(s.toString(), true);
        }
    }

    /**
     * Handles the result of an SMS code request and returns silently if the fragment has been
     * collected.
     */
    private class WeakPhoneProviderCallBack implements PhoneProvider.Callback {

        private WeakReference<ForgetPwdHomeFragment> weakReference;

        public WeakPhoneProviderCallBack(ForgetPwdHomeFragment fragment) {
            this.weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onGetPhoneMsgCodeDone(Object data, ApiException e) {
            if (weakReference.get() == null) {
                return;
            }
            weakReference.get().getViewBinding().nextBtn.setEnabled(true);
            if (e != null) {
                // A ToastException message is shown as is, a VerificationException opens a
                // challenge, and any other error shows a fixed failure text.
                if (e instanceof ToastException) {
                    getViewBinding(). tip.setText(e.getMessage());
                } else if (e instanceof VerificationException) {
                    // Posting true only marks the challenge as open; the observer in onCreate acts
                    // only on false, which closes the view.
                    verificationViewModel.getVerificationLiveData().postValue(true);
                    KeyboardUtil.hideSoftInput(weakReference.get().getActivity());
                    if (verificationView == null) {
                        verificationView = new VerificationView(getActivity());
                    }
                    // The keyboard is already hidden before the view is attached with the link
                    // carried by the exception.
                    verificationView.attachToWindow(((VerificationException) e).getLink());
                } else {
                    getViewBinding(). tip.setText("发送验证码失败，请稍后重新发送");
                }
            } else {
                // The fragment itself is the payload, so receivers can call getInputContent to
                // read the number.
                LiveEventBus.get(MSG_CLICK_NEXT_BUTTON_DID_CHANGED).post(weakReference.get());
            }
        }
    }

    /**
     * Handles the result of sending the recovery email; unlike the phone path, it has no
     * verification branch.
     */
    private class WeakEmailProviderCallBack implements EmailProvider.OnEmailGet {

        private WeakReference<ForgetPwdHomeFragment> weakReference;

        public WeakEmailProviderCallBack(ForgetPwdHomeFragment fragment) {
            this.weakReference = new WeakReference<>(fragment);
        }


        @Override
        public void onSendMsgGetDone(String sendMsg,String nickname, ApiException e) {
            if (weakReference.get() == null) {
                return;
            }
            weakReference.get().getViewBinding().nextBtn.setEnabled(true);
            if (e != null) {
                if (e instanceof ToastException) {
                    getViewBinding(). tip.setText(e.getMessage());
                }  else {
                    getViewBinding(). tip.setText("发送验证码失败，请稍后重新发送");
                }
            } else {
                // The nickname is stored before posting, so getNickname already returns it while
                // receivers handle the event.
                weakReference.get().nickname = nickname;
                LiveEventBus.get(MSG_CLICK_NEXT_BUTTON_DID_CHANGED).post(weakReference.get());
            }
        }
    }
}

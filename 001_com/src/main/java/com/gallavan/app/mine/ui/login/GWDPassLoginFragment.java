/*
 * Runs a password login form: account and password fields with clear buttons, a show/hide password
 * toggle, a list of email suggestions under the account field, and a tappable agreement notice.
 * Taps on the login button go to loginModel, and onLoginDataChanged reacts only to EventBus events
 * whose sender is that same loginModel. Email suggestions arrive two ways, through the
 * EmailProvider listener callback and through the loginModel regex event, and both size the list
 * the same way. The fragment reports its progress by posting FragmentEvent messages ("is logging",
 * "load finished", "sign-in success") with itself as sender.
 */
package com.gallavan.app.mine.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.dalrarix.router.GoRouter;
import com.dalrarix.router.model.Card;
import com.gallavan.app.R;
import com.gallavan.app.mine.model.LoginModel;
import com.gallavan.app.mine.provider.EmailProvider;
import com.gallavan.app.mine.ui.password.ForgetPasswordActivity;
import com.gallavan.app.user.login.adapter.EmailAdapter;
import com.gallavan.app.user.login.widget.PasswordTran;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.util.KeyboardUtil;
import com.gallavan.core.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class GWDPassLoginFragment extends BaseLoginFragment implements EmailAdapter.Callback, EmailProvider.EmailProviderListener {

    @BindView(R.id.password_edittext)
    EditText etPassword;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.password_show)
    ImageView ivPasswordShow;
    @BindView(R.id.recycler_view)
    RecyclerView mEmailTipView;
    @BindView(R.id.license)
    TextView tvLicense;
    @BindView(R.id.tip)
    TextView tvTip;
    @BindView(R.id.edit_account_delete)
    ImageView ivAccountDelete;
    @BindView(R.id.password_delete)
    ImageView ivPasswordDelete;

    /**
     * Starts false to match the PasswordTran masking set in initView, and flips only when the
     * password field has text.
     */
    private boolean passwordVisible;
    private EmailProvider emailProvider;
    private EmailAdapter adapter;
    /**
     * Final, so its identity can tell this fragment's login events apart from those of any other
     * LoginModel.
     */
    private final LoginModel loginModel = new LoginModel();

    public static GWDPassLoginFragment newInstance() {
        return new GWDPassLoginFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gwd_fragment_pass_login_layout;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Must run before anything below, since every @BindView field is null until ButterKnife
        // fills it.
        ButterKnife.bind(this, view);
        etPassword.setTransformationMethod(new PasswordTran());
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field gets size 13 and no clear icon; any typed text switches to size
                // 18 and shows the clear icon.
                if (TextUtils.isEmpty(s.toString())) {
                    etAccount.setTextSize(13);
                    ivAccountDelete.setVisibility(View.GONE);
                } else {
                    etAccount.setTextSize(18);
                    ivAccountDelete.setVisibility(View.VISIBLE);
                }

                // On the first initView, emailProvider is still null when the setText(null) calls
                // below fire this watcher, because it is created only at the end of initView.
                if (emailProvider == null) {
                    return;
                }
                emailProvider.matchEmails(s.toString(), false);
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    etPassword.setTextSize(13);
                    ivPasswordDelete.setVisibility(View.GONE);
                } else {
                    etPassword.setTextSize(18);
                    ivPasswordDelete.setVisibility(View.VISIBLE);
                }
            }
        });

        // Clearing after the watchers are attached runs them once, so the text sizes and clear
        // icons start in the empty state.
        etAccount.setText(null);
        etPassword.setText(null);

        mEmailTipView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mEmailTipView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        adapter = new EmailAdapter();
        adapter.setCallback(this);
        mEmailTipView.setAdapter(adapter);

        // Underlined, clickable links to the user agreement and the privacy agreement
        SpannableString license = new SpannableString("登录即注册并代表同意 " + "示例用户协议"   + "和" +  "隐私协议");
        // Offsets come from the string pieces: the prefix is 11 chars and the first link 6, so
        // that span covers [11, 17); the whole text is 22 chars, so the last span below covers
        // [18, 22).
        license.setSpan(new UnderlineSpan(), "登录即注册并代表同意 ".length(), "登录即注册并代表同意 ".length() + "示例用户协议".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        license.setSpan(new UnderlineSpan(), license.length() - "隐私协议".length(), license.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        license.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Card postcard = GoRouter.getInstance().build("/web/webclient")
                        .withBoolean("_open_user_protocol", true);
                RouterManager.shared().startActivity(getActivity(), postcard, null);
            }
        }, "登录即注册并代表同意 ".length(), "登录即注册并代表同意 ".length() + "示例用户协议".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        license.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Card postcard = GoRouter.getInstance().build("/web/webclient")
                        .withBoolean("_open_privacy_agreement", true);
                RouterManager.shared().startActivity(getActivity(), postcard, null);
            }
        }, license.length() - "隐私协议".length(), license.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Covers the whole text, under the underline and click spans set on the two link ranges.
        license.setSpan(new ForegroundColorSpan(Color.parseColor("#B9BABD")), 0, license.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight stops a tapped link from painting a selection background.
        tvLicense.setHighlightColor(Color.TRANSPARENT);
        tvLicense.setText(license);
        // Without LinkMovementMethod the TextView never passes touches to the ClickableSpans, and
        // the links would not respond.
        tvLicense.setMovementMethod(LinkMovementMethod.getInstance());

        if (emailProvider == null) {
            emailProvider = new EmailProvider();
        }
        // Set on every initView so callbacks reach this fragment even when the provider is kept
        // from an earlier view.
        emailProvider.setListener(this);
    }

    @Override
    protected void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        if (visible) {
            // Guards calls that come before the views are bound; clearing both fields each time
            // the fragment is shown also runs the watchers again.
            if (etAccount == null) return;
            etAccount.setText(null);
            etPassword.setText(null);
        }
    }

    /**
     * Sizes the list at 45dp per suggestion, capped at 180dp (four rows): three suggestions give
     * 135dp, and six give 180dp with scrolling.
     */
    @Override
    public void onEmailsChanged() {
        List<String> tips = emailProvider.getEmails();
        mEmailTipView.setVisibility(tips.isEmpty() ? View.GONE : View.VISIBLE);
        ViewGroup.LayoutParams params = mEmailTipView.getLayoutParams();
        if (tips == null || tips.isEmpty()) {
            adapter.setData(new ArrayList<String>());
            mEmailTipView.setVisibility(View.GONE);
            // With no suggestions, size is 0, so the height becomes 0dp.
            params.height = DensityUtil.dip2px(getActivity(), (tips.size() * 45));
            return;
        }

        // At most four rows are shown; longer lists scroll
        if (tips.size() > 4) {
            params.height = DensityUtil.dip2px(getActivity(), 180);
        } else {
            params.height = DensityUtil.dip2px(getActivity(), (tips.size() * 45));
        }
        mEmailTipView.setVisibility(View.VISIBLE);
        adapter.setData(tips);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginDataChanged(LoginModel.LoginDataEvent event) {
        if (event == null) {
            return;
        }
        if (event.sender != loginModel) {
            return;
        }

        if (event.key == null) {
            return;
        }
        if (event.key.equals("_msg_email_regex_did_changed")) {
            // Same sizing rule as onEmailsChanged, but these rows come from loginModel rather than
            // emailProvider.
            List<String> tips =  loginModel.getEmails();
            mEmailTipView.setVisibility(tips.isEmpty() ? View.GONE : View.VISIBLE);
            ViewGroup.LayoutParams params = mEmailTipView.getLayoutParams();
            if (tips.size() > 4) {
                params.height = DensityUtil.dip2px(getActivity(), 180);
            } else {
                params.height = DensityUtil.dip2px(getActivity(), (tips.size() * 45));
            }
            adapter.setData(loginModel.getEmails());
            return;
        }

        if (event.key.equals("_msg_login_data_did_changed")) {
            // Success is only passed on to the host as a FragmentEvent; the fragment does not
            // navigate itself.
            EventBus.getDefault().post(new FragmentEvent("_msg_sigin_success", this));
            return;
        }

        if (event.key.equals("_msg_login_error_did_changed")) {
            Map<String, Object> data = event.data;
            // Only errors tagged with position "login" are shown here; errors from other steps are
            // ignored.
            if (!data.get("pos").equals("login")) return;
            ApiException error = (ApiException) data.get("error");
            showLoginError(error);
        }
    }

    @OnFocusChange(R.id.et_account)
    void onAccountFocusChanged(View view, boolean isFocus) {
        if (!isFocus) {
            ivAccountDelete.setVisibility(View.GONE);
        } else {
            ivAccountDelete.setVisibility(TextUtils.isEmpty(etAccount.getText().toString()) ? View.GONE : View.VISIBLE);
        }
    }

    @OnFocusChange(R.id.password_edittext)
    void onPasswordFocusChanged(View view, boolean isFocus) {
        if (!isFocus) {
            ivPasswordDelete.setVisibility(View.GONE);
        } else {
            ivPasswordDelete.setVisibility(TextUtils.isEmpty(etPassword.getText().toString()) ? View.GONE : View.VISIBLE);
        }
    }

    @OnClick(R.id.edit_account_delete)
    void onClickAccountDelete() {
        etAccount.setText(null);
    }

    @OnClick(R.id.password_delete)
    void onClickPasswordDelete() {
        etPassword.setText(null);
    }

    @OnClick(R.id.forget_password)
    void onClickForgetPassword() {
        Intent intent = new Intent(getActivity(), ForgetPasswordActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * Does nothing on an empty password, so the icon and passwordVisible stay unchanged until
     * something is typed.
     */
    @OnClick(R.id.password_show)
    void togglePassowrd() {
        if (TextUtils.isEmpty(etPassword.getText().toString())) {
            return;
        }
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ivPasswordShow.setImageResource(R.mipmap.login_account_open);
        } else {
            etPassword.setTransformationMethod(new PasswordTran());
            ivPasswordShow.setImageResource(R.mipmap.login_account_close);
        }
        // Puts the cursor back at the end of the text after the transformation method is swapped.
        etPassword.setSelection(etPassword.getText().toString().length());
    }

    protected void showLoginError(ApiException error) {
        // Posted first, so the host can end its loading state before the message appears.
        EventBus.getDefault().post(new FragmentEvent("_msg_id_load_finished", this));
        // CODE_MSG errors carry a message fit to show, so it is used as is; any other state gets a
        // fixed fallback text.
        if (error.getState() == ApiException.State.CODE_MSG){
            tvTip.setText(error.getMessage());
        }else{
            tvTip.setText("登录失败，请稍后重试");
        }
        tvTip.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.login_btn)
    void onClickLogin() {
        KeyboardUtil.hideSoftInput(getActivity());
        tvTip.setVisibility(View.GONE);
        tvTip.setText(null);
        // Tells the host that a login is in progress; showLoginError later posts the matching
        // "load finished" event on failure.
        EventBus.getDefault().post(new FragmentEvent("_msg_is_logding", this));

        // Sends the raw field text with no local checks; the result comes back through
        // onLoginDataChanged.
        loginModel.login(etAccount.getText().toString(), etPassword.getText().toString());
    }

    @Override
    public void onItemClick(int position) {
        // position indexes emailProvider's current list, the same list onEmailsChanged gave the
        // adapter.
        etAccount.setText(emailProvider.getEmails().get(position));
        etAccount.setSelection(etAccount.getText().toString().length());
        // Hiding comes after setText because setText runs the account watcher, which asks
        // emailProvider to match again.
        mEmailTipView.setVisibility(View.GONE);
    }
}

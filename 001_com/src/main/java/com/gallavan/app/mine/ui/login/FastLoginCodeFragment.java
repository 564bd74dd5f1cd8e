/*
 * Lets the user enter an SMS code sent to a given phone number and log in with it. The phone
 * number comes from the arguments that newInstance writes. The code view asks for a code through
 * onSendCode, and the result of PhoneProvider.sendCode is applied by a callback that holds the
 * fragment weakly. Login goes through the inherited presenter, and its outcome arrives as EventBus
 * events filtered by source; the fragment reports its own state to subscribers as FragmentEvent
 * posts. The license line is a SpannableString with two underlined, clickable links to the
 * protocol pages.
 */
package com.gallavan.app.mine.ui.login;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gallavan.app.R;
import com.gallavan.app.mine.model.LoginEvents;
import com.gallavan.app.mine.provider.PhoneProvider;
import com.gallavan.app.mine.widget.GWDMsgCodeView;
import com.gallavan.core.error.ApiError;
import com.gallavan.core.error.VerifyCodeError;
import com.gallavan.core.net.response.ResponseException;
import com.gallavan.core.router.Router;
import com.gallavan.core.util.KeyboardUtil;
import com.gallavan.core.view.LoadingDialog;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 快速登录界面
 **/
@Deprecated
public class FastLoginCodeFragment extends BaseLoginFragment implements GWDMsgCodeView.OnSendCodeListener {

    @BindView(R.id.gwd_msg_code_view)
    GWDMsgCodeView msgCodeView;
    @BindView(R.id.license)
    TextView tvLicense;
    @BindView(R.id.login)
    TextView tvLogin;

    /**
     * Read from the arguments in onCreate; stays null when no arguments were set.
     */
    private String phoneNum;

    private PhoneProvider phoneProvider;
    private LoadingDialog loadingDialog;

    /**
     * Throws a ResponseException for a null or empty phone before any fragment is built. Otherwise
     * the phone and key are stored in the argument bundle, so they survive recreation.
     */
    public static FastLoginCodeFragment newInstance(String phone, int key) throws Exception{
        FastLoginCodeFragment fragment = null;
        if(TextUtils.isEmpty(phone)){
            throw new ResponseException(1, "手机号不能为空~");
        }

        fragment = new FastLoginCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("_phone_num", phone);
        bundle.putInt("_time", key);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        if(getArguments() != null){
            phoneNum = getArguments().getString("_phone_num");
        }
    }

    @Override
    protected void onInitView(View rootView) {
        super.onInitView(rootView);
        ButterKnife.bind(this, rootView);

        // initMsgCodeView uses msgCodeView, so ButterKnife.bind must run first.
        initMsgCodeView();
        msgCodeView.setCallBack(this);
    }

    @Override
    protected void onInitData() {
        super.onInitData();

        //登录即注册并代表同意 用户协议和隐私协议
        String licenseContent = "登录即注册并代表同意 "+"星河用户协议"+"和"+"隐私协议";
        SpannableString spLicenseContent = new SpannableString(licenseContent);
        // Span offsets come from the literal pieces. The 11-char prefix puts the user-agreement
        // link at 11 to 17, and the privacy link covers the last 4 chars, 18 to 22 of the 22-char
        // text. If any piece changes, both span ranges must still match it.
        spLicenseContent.setSpan(new UnderlineSpan(), "登录即注册并代表同意 ".length(), "登录即注册并代表同意 ".length() + "星河用户协议".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spLicenseContent.setSpan(new UnderlineSpan(), spLicenseContent.length() - "隐私协议".length(), spLicenseContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spLicenseContent.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Postcard postcard = ARouter.getInstance().build("/web/webclient").withBoolean("_open_user_protocol", true);
                Router.getInstance().navigate(getActivity(), postcard, null);
            }
        }, "登录即注册并代表同意 ".length(), "登录即注册并代表同意 ".length() + "星河用户协议".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spLicenseContent.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Postcard postcard = ARouter.getInstance().build("/web/webclient").withBoolean("_open_privacy_agreement", true);
                Router.getInstance().navigate(getActivity(), postcard, null);
            }
        }, spLicenseContent.length() - "隐私协议".length(), spLicenseContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The grey colour covers the whole text. A transparent highlight hides the tap background
        // on links, and LinkMovementMethod is needed for the ClickableSpans to receive taps.
        spLicenseContent.setSpan(new ForegroundColorSpan(Color.parseColor("#B9BABD")), 0, spLicenseContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvLicense.setHighlightColor(Color.TRANSPARENT);
        tvLicense.setText(spLicenseContent);
        tvLicense.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initMsgCodeView() {
        msgCodeView.setPhoneNum(phoneNum);
        msgCodeView.setETFocusable(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gwd_fast_login_code_fragment_layout;
    }

    /**
     * The code view calls this with the number to use. The provider is created on first use and
     * then reused.
     */
    @Override
    public void onSendCode(String phoneNumber) {
        if(phoneProvider == null){
            phoneProvider = new PhoneProvider();
        }
        phoneProvider.sendCode(phoneNumber, "login",
                new SendCodeCallback(this));
    }

    /**
     * Holds the fragment through a WeakReference, so a slow request doesn't keep a closed fragment
     * alive; a cleared reference ends the callback.
     */
    private static class SendCodeCallback implements PhoneProvider.Callback {
        private WeakReference<FastLoginCodeFragment> fragmentRef;
        public SendCodeCallback(FastLoginCodeFragment fragment){
            fragmentRef = new WeakReference<FastLoginCodeFragment>(fragment);
        }

        @Override
        public void onResult(Object result, ApiError error) {
            if(fragmentRef.get() == null){
                return;
            }
            // The old tip is cleared first, so only this result's message shows. A success result
            // starts the resend countdown.
            fragmentRef.get().msgCodeView.setTip(null);
            // A ResponseException shows its own message. A VerifyCodeError hides the keyboard and
            // shows the loading dialog with its verify URL, creating the dialog only once. Any
            // other error shows a generic failure tip. Every error path returns before the
            // countdown starts.
            if(error != null){
                if(error instanceof ResponseException) {
                    fragmentRef.get().msgCodeView.setTip(error.getMessage());
                }else if(error instanceof VerifyCodeError){
                    KeyboardUtil.hideKeyboard(fragmentRef.get().getActivity());
                    if(fragmentRef.get().loadingDialog == null) {
                        fragmentRef.get().loadingDialog = new LoadingDialog(fragmentRef.get().getActivity());
                    }
                    fragmentRef.get().loadingDialog.show(((VerifyCodeError) error).getVerifyUrl());
                }else {
                    fragmentRef.get().msgCodeView.setTip("验证码发送失败，请稍后重试");
                }

                return;
            }
            fragmentRef.get().msgCodeView.startCountDown();
        }
    }

    /**
     * Posts a FragmentEvent with the back key and this fragment as source; what happens next is up
     * to subscribers.
     */
    @OnClick(R.id.back)
    void onClickBack() {
        FragmentEvent event = new FragmentEvent("_msg_fast_login_code_did_changed", this);
        EventBus.getDefault().post(event);
    }

    /**
     * Does nothing until the presenter exists. The login button stays disabled until a success or
     * error event re-enables it, so a second tap can't start a parallel login. Subscribers are
     * told that loading began before the request is sent.
     */
    @OnClick(R.id.login)
    void onClickLogin() {
        if(presenter == null){
            return;
        }

        KeyboardUtil.hideKeyboard(getActivity());
        tvLogin.setEnabled(false);
        FragmentEvent event = new FragmentEvent("_msg_is_logding", this);
        EventBus.getDefault().post(event);
        presenter.login(phoneNum, msgCodeView.getCode());
    }

    /**
     * Both subscribers receive every LoginDataEvent and tell them apart by key. The source check
     * ignores events from any other presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginDataDidChanged(LoginEvents.LoginDataEvent event){
        if(event == null){
            return;
        }
        if(event.source != presenter){
            return;
        }
        if(event.key == null){
            return;
        }

        // On success, the tip is cleared, the button is re-enabled and subscribers are told the
        // sign-in finished.
        if(event.key.equals("_msg_login_data_did_changed")){
            msgCodeView.setTip(null);
            tvLogin.setEnabled(true);

            FragmentEvent evt = new FragmentEvent("_msg_sigin_success", this);
            EventBus.getDefault().post(evt);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginErrorDidChanged(LoginEvents.LoginDataEvent event){
        if(event == null){
            return;
        }
        if(event.source != presenter){
            return;
        }
        // Error events carry the error in params, so an event without params is dropped.
        if(event.params == null){
            return;
        }
        if(event.key == null){
            return;
        }

        // An error event re-enables the button. A ResponseException shows its own message, other
        // errors show a generic tip, and a null error leaves the tip empty. The load-finished
        // event is posted in every case.
        if(event.key.equals("_msg_login_error_did_changed")){
            ApiError error = (ApiError) event.params.get("error");
            msgCodeView.setTip(null);
            tvLogin.setEnabled(true);

            if(error != null){
                if(error instanceof ResponseException){
                    msgCodeView.setTip(error.getMessage());
                }else {
                    msgCodeView.setTip("登录失败，请稍后重试");
                }
            }

            FragmentEvent evt = new FragmentEvent("_msg_id_load_finished", this);
            EventBus.getDefault().post(evt);
        }
    }
}

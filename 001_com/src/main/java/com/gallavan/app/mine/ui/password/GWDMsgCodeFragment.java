/*
 * Runs the SMS step of phone recovery: GWDMsgCodeView shows the number from arguments and collects
 * the code, and this fragment is its callback for resend requests. Confirming hides the keyboard,
 * disables next and passes the number and code to forgotCallback. On success it starts
 * GWDResetPasswordActivity with request code 1001 and posts the back channel; on failure it shows
 * a tip in the code view. A failed resend can raise a verification challenge shown in a
 * VerificationView, which closes when false reaches the activity-scoped VerificationViewModel.
 * Both callbacks hold the fragment weakly and do nothing once it is collected.
 */
package com.gallavan.app.mine.ui.password;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.gallavan.app.databinding.GwdForgetPasswordMsgCodeLayoutBinding;
import com.gallavan.app.mine.model.VerificationViewModel;
import com.gallavan.app.mine.provider.PhoneProvider;
import com.gallavan.app.mine.widget.GWDMsgCodeView;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.exception.VerificationException;
import com.gallavan.core.net.response.ToastException;
import com.gallavan.core.util.KeyboardUtil;
import com.gallavan.core.view.VerificationView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.wg.module_core.R;

import java.lang.ref.WeakReference;

public class GWDMsgCodeFragment extends BasePsdFragment<GwdForgetPasswordMsgCodeLayoutBinding> implements GWDMsgCodeView.CallBack {

    private static final String PHONE_NUM = "_phone_num";

    /**
     * Set from arguments; it is both the number shown and the number that onClickSure confirms.
     */
    private String phoneNum;
    private VerificationView verificationView;
    private VerificationViewModel verificationViewModel;

    public static GWDMsgCodeFragment getInstance(String phoneNum) {
        GWDMsgCodeFragment fragment = new GWDMsgCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PHONE_NUM, phoneNum);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected GwdForgetPasswordMsgCodeLayoutBinding createViewBinding(ViewGroup parent) {
        return GwdForgetPasswordMsgCodeLayoutBinding.inflate(getLayoutInflater(), parent, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            phoneNum = getArguments().getString(PHONE_NUM);
        }
        // This is the same activity-scoped model the first step uses, so a false posted by either
        // fragment reaches this observer.
        verificationViewModel = new ViewModelProvider(requireActivity()).get(VerificationViewModel.class);
        verificationViewModel.getVerificationLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (!aBoolean && verificationView != null) {
                    verificationView.detachFromWindow();
                }
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getViewBinding(). gwdMsgCodeView.setPhoneNum(phoneNum);
        getViewBinding(). gwdMsgCodeView.setCallBack(this);
        getViewBinding(). gwdMsgCodeView.setETFocusable(true);
        getViewBinding(). back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBack();
            }
        });

        getViewBinding(). nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSure();
            }
        });
    }

    private void onClickBack() {
        // Uses the same back channel as the first step; the listener decides where to go.
        LiveEventBus.get("_msg_click_back_did_changed").post(this);
    }


    @Override
    public void onReGetCode(String phoneNumber) {
        if (phoneProvider != null) {
            phoneProvider.requestMsgCode(phoneNumber, "forgot", new WeakPhoneProviderGet(this));
        }
    }

    private void onClickSure() {
        KeyboardUtil.hideSoftInput(getActivity());
        // Stays disabled until WeakPhoneCallBack runs, so a second submission can't start while
        // one is pending.
        getViewBinding(). nextBtn.setEnabled(false);
        // phoneNum comes from arguments, and the code is whatever the view holds at the moment of
        // the tap.
        phoneProvider.forgotCallback(phoneNum, getViewBinding(). gwdMsgCodeView.getCode(), new WeakPhoneCallBack(this));
    }

    /**
     * Handles the result of a resend: any earlier tip is cleared first, and on success nothing
     * else happens.
     */
    private class WeakPhoneProviderGet implements PhoneProvider.Callback {

        private WeakReference<GWDMsgCodeFragment> weakReference;

        public WeakPhoneProviderGet(GWDMsgCodeFragment fragment) {
            this.weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onGetPhoneMsgCodeDone(Object data, ApiException e) {
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            getViewBinding(). gwdMsgCodeView.setTip(null);
            if (e != null) {
                if (e instanceof ToastException) {
                    getViewBinding(). gwdMsgCodeView.setTip(e.getMessage());
                }  else if (e instanceof VerificationException) {
                    // Posting true only marks the challenge as open; it closes only when a later
                    // false reaches the observer in onCreate.
                    verificationViewModel.getVerificationLiveData().postValue(true);
                    KeyboardUtil.hideSoftInput(weakReference.get().getActivity());
                    if (verificationView == null) {
                        verificationView = new VerificationView(getActivity());
                    }
                    verificationView.attachToWindow(((VerificationException) e).getLink());
                } else {
                    getViewBinding(). gwdMsgCodeView.setTip("验证码发送失败，请稍后重试");
                }
                // Runs after every kind of failure, including the verification case.
                getViewBinding().gwdMsgCodeView.resetCount();
            }
        }
    }

    /**
     * Handles the result of submitting the code, re-enabling next before anything else.
     */
    private class WeakPhoneCallBack implements PhoneProvider.Callback {

        private WeakReference<GWDMsgCodeFragment> weakReference;

        public WeakPhoneCallBack(GWDMsgCodeFragment fragment) {
            this.weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onAuthorizeGetDone(Object data, ApiException e) {
            if (weakReference.get() == null) {
                return;
            }
            getViewBinding().nextBtn.setEnabled(true);
            if (e != null) {
                if (e instanceof ToastException) {
                    getViewBinding(). gwdMsgCodeView.setTip(e.getMessage());
                }  else {
                    // Errors that are not ToastExceptions fall back to the network-error string
                    // resource.
                    getViewBinding(). gwdMsgCodeView.setTip(weakReference.get().getString(R.string.gwd_tip_error_net));
                }
            } else {
                // 1001 is the request code for the reset screen; after launching it, the same
                // event as the back button is posted.
                GWDResetPasswordActivity.startResetPassword(weakReference.get().getActivity(),1001);
                LiveEventBus.get("_msg_click_back_did_changed").post(weakReference.get());
            }
        }
    }
}

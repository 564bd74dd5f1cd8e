package com.gallavan.app.user.login.presenter;

import com.gallavan.app.user.login.callback.EmailTipsCallback;
import com.gallavan.app.user.login.provider.SMSProvider;

/**
 * Account requests of the older login screens: the e-mail tips are OperatPresenter's check, the
 * SMS code goes through SMSProvider.
 */
public class AccountPresenter extends OperatPresenter {
    private final SMSProvider smsProvider = new SMSProvider();

    public void requestEmailTips(String account, boolean quick) {
        checkEmail(account, quick);
    }

    public void sendSmsCode(final String phoneNum) {
        smsProvider.getSMScode(phoneNum, "login", new SMSProvider.CallBack() {
            @Override
            public void onSMSCodeGetDone(SMSProvider.Result result, Exception e) {
                if (isViewAttached() && getMvpView() instanceof EmailTipsCallback) {
                    ((EmailTipsCallback) getMvpView()).onSmsCodeResult(phoneNum, e);
                }
            }
        });
    }
}

/*
 * Every method has an empty default, so a screen overrides only the results it handles. The
 * contract's onCheckEmail is passed on to showEmailTips.
 */
package com.gallavan.app.user.login.callback;

import com.gallavan.app.user.login.contract.ILoginContract;

import java.util.List;

/**
 * What AccountPresenter reports: the SMS code request and the account (e-mail) tips.
 */
public interface EmailTipsCallback extends ILoginContract.OperatView {
    default void onSmsCodeResult(String phoneNum, Exception error) {}

    default void showEmailTips(List<String> tips) {}

    @Override
    default void onCheckEmail(List<String> tips) {
        showEmailTips(tips);
    }

    default void showMessage(int message) {}

    default void onPermissionsDenied(List<String> perms) {}

    default void onMessageError(String msg, Exception error) {}
}

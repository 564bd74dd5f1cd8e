/*
 * Wraps two AppUtils calls so the splash screen can ask if the privacy dialog is due and record
 * agreement.
 */
package com.gallavan.app.splash;

import androidx.lifecycle.ViewModel;

import com.gallavan.core.util.AppUtils;

public class SplashModel extends ViewModel {
    private final static String TAG = "SplashModel";

    public boolean isShowAgreeDialog() {
        return AppUtils.showPrivacyDialog();
    }

    public void agreeDialog() {
        AppUtils.agreePrivacyDialog();
    }
}

package com.gallavan.app.mine.provider;

import android.app.Activity;

import com.gallavan.core.exception.ApiException;
import com.gallavan.core.view.GWDToast;

/**
 * How the older phone-binding screens end a change or binding of the account's phone: the
 * server's message (or a general one) when it failed; otherwise "绑定成功" and the screen closes
 * with RESULT_OK.
 */
public class PhoneBindHelper {

    public static void handleUpdateResult(Activity activity, Object model, ApiException error) {
        handleBindPhoneResult(activity, model, error);
    }

    public static void handleBindPhoneResult(Activity activity, Object model, ApiException error) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (error != null) {
            String msg = error.getState() == ApiException.State.CODE_MSG ? error.getMessage() : "绑定失败，请稍后重试";
            GWDToast.make(activity, 0, -1, msg).show();
            return;
        }
        GWDToast.make(activity, 0, -1, "绑定成功").show();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}

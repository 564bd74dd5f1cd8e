/* Stand-in: Alibaba Baichuan trade SDK, older Taobao login API (not served by any registry). Taobao
 * login can't be had here: showLogin reports failure (-1) and nobody is ever logged in; logout has
 * nothing to end and reports success to a callback when one is given. */
package com.alibaba.baichuan.android.trade.adapter.login;

import android.app.Activity;

import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public void showLogin(Activity activity, AlibcLoginCallback callback) {
        callback.onFailure(-1, "Taobao login is not available");
    }

    public void logout(Activity activity, AlibcLoginCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}

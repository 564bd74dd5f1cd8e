/* Stand-in: Alibaba Baichuan trade SDK, Taobao login (not served by any registry). Taobao login can't
 * be had here: nobody is ever logged in and showLogin reports failure (-1, not the user-cancel code
 * 10004), so the app takes its login-failed path. */
package com.alibaba.baichuan.trade.biz.login;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return false;
    }

    public void showLogin(AlibcLoginCallback callback) {
        callback.onFailure(-1, "Taobao login is not available");
    }
}

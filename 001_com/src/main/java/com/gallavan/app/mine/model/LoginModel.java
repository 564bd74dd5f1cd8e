package com.gallavan.app.mine.model;

import com.gallavan.app.user.login.model.SignModel;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.ui.mvp.MVPResultListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The older password login page's model: logs in with an account (phone or e-mail) and a password
 * through the sign model, and tells the page how it went with a LoginDataEvent on EventBus
 * ("_msg_login_data_did_changed" when signed in, "_msg_login_error_did_changed" with the position
 * "login" and the error otherwise).
 */
public class LoginModel {
    private final SignModel signModel = new SignModel();
    private final List<String> emails = new ArrayList<>();

    public void login(String account, String password) {
        signModel.loginWithPwd(account, password, new MVPResultListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object o) {
                EventBus.getDefault().post(new LoginDataEvent(LoginModel.this, "_msg_login_data_did_changed", null));
            }

            @Override
            public void onFaile(Exception e) {
                Map<String, Object> data = new HashMap<>();
                data.put("pos", "login");
                data.put("error", e instanceof ApiException ? e : new ApiException(e.getMessage()));
                EventBus.getDefault().post(new LoginDataEvent(LoginModel.this, "_msg_login_error_did_changed", data));
            }
        });
    }

    public List<String> getEmails() {
        return emails;
    }

    public static class LoginDataEvent {
        public final Object sender;
        public final String key;
        public final Map<String, Object> data;

        public LoginDataEvent(Object sender, String key, Map<String, Object> data) {
            this.sender = sender;
            this.key = key;
            this.data = data;
        }
    }
}

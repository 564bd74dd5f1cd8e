/*
 * Validates an email address and, if it passes, sends a password-reset request for it, reporting
 * results through the single Callback method tagged with a CallbackType. resetPasswd runs the
 * private checkEmail first, so a bad address is reported as EmailError and no request is made.
 * Network replies come back through the ResetPasswdNetwork.Callback methods, which turn result
 * codes and connection states into CallbackType values. setCallback has to be called before
 * resetPasswd; with no callback set, results are dropped.
 */
package com.gallavan.app.model;

import com.gallavan.app.network.BaseNetwork;
import com.gallavan.app.network.ResetPasswdNetwork;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResetPasswdModel implements ResetPasswdNetwork.Callback {

    public interface Callback {
        void resetPasswdDidDone(boolean isDone, String mail, CallbackType type, Map<String, Object> map);
    }

    /**
     * Only the constants built with a string carry a message; msg() returns null for
     * NetworkSuccess and NetworkCancelled.
     */
    public enum CallbackType {
        NetworkSuccess,
        NetworkCancelled,
        NetworkNoConnection("网络连接失败，请检查网络。"),
        NetworkCannotConnect("网络连接异常，请重试。"),
        EmailError("您输入的 email 地址错误，请重新输入。"),
        EmailNotRegister("您输入的邮箱还未注册账号，请直接注册即可"),
        ;
        private String mMsg;

        CallbackType() {}

        CallbackType(String msg) {
            this.mMsg = msg;
        }

        public String msg() {
            return this.mMsg;
        }
    }

    private Callback mCallback;

    @Override
    public void resetPasswdNetworkSuccess(ResetPasswdNetwork.Result result, Map<String, Object> map) {

        if (mCallback != null) {
            // Only resultCode 1 counts as done, and the result's nickname is passed in the mail
            // argument; any other code is reported as EmailNotRegister.
            if (result.resultCode == 1) {
                mCallback.resetPasswdDidDone(true, result.nickname, CallbackType.NetworkSuccess, map);
            } else {
                mCallback.resetPasswdDidDone(false, null, CallbackType.EmailNotRegister, map);
            }
        }

    }

    @Override
    public void resetPasswdNetworkFailure(BaseNetwork.State state, Map<String, Object> map) {
        if (mCallback != null) {
            // ServerError and CannotConnect both become NetworkCannotConnect; any state not listed
            // falls through the switch with no callback.
            switch (state) {
                case Cancelled:
                    mCallback.resetPasswdDidDone(false, null, CallbackType.NetworkCancelled, map);
                    break;
                case ServerError:
                case CannotConnect:
                    mCallback.resetPasswdDidDone(false, null, CallbackType.NetworkCannotConnect, map);
                    break;
                case NoConnection:
                    mCallback.resetPasswdDidDone(false, null, CallbackType.NetworkNoConnection, map);
                    break;
            }
        }
    }

    public void resetPasswd(String mail) {
        // On a bad address checkEmail has already reported EmailError to mCallback, so this method
        // only needs to skip the request.
        if (checkEmail(mail, mCallback)) {
            ResetPasswdNetwork network = new ResetPasswdNetwork();
            network.setCallback(this);

            Map<String, String> options = new HashMap<>();
            options.put("email", mail);
            network.request(options);
        }
    }

    /**
     * Passes a null callback, so this check only returns the result and never reports EmailError.
     */
    public boolean checkEmail(String email) {
        return this.checkEmail(email, null);
    }

    private boolean checkEmail(String email, ResetPasswdModel.Callback callback) {
        boolean result = false;

        String emailPattern = "\\w+([-+\\.\\_]\\w+)*@\\w+([-\\.]\\w+)*\\.\\w+([-\\.]\\w+)*";
        Pattern pattern = Pattern.compile(emailPattern);
        Matcher matcher = pattern.matcher(email);
        // matches() requires the whole string to be the address, so extra text around a
        // valid-looking address fails.
        if (matcher.matches()) {
            result = true;
        } else {
            if (callback != null) {
                callback.resetPasswdDidDone(false, null, CallbackType.EmailError, null);
            }
        }

        return result;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }
}

/*
 * Validates and submits a sign-up, and builds email completion tips while the address is typed.
 * register checks the email, the username and the password in that order and stops at the first
 * failure, reporting it through Callback.registerDidDone with a CallbackType. Only when all three
 * pass does it send email, nickname and password through a new RegisterNetwork, whose result code
 * or failure state is reported the same way. emailTipsUpdateIfNeed recomputes the tips and calls
 * emailTipsNeedUpdate, after which getEmailTips returns them. The public check methods apply the
 * same rules but report to no one.
 */
package com.gallavan.app.model;

import com.gallavan.app.network.BaseNetwork;
import com.gallavan.app.network.RegisterNetwork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterModel implements RegisterNetwork.Callback {
    public RegisterModel() {
        mEmailTips = new ArrayList<>();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }
    private Callback mCallback;

    @Override
    public void registerNetworkSuccess(BaseNetwork.Result result, Map<String, Object> userInfo) {
        if (mCallback != null) {
            // Result code 1 means success, 2 a used email, 3 an illegal username and 4 a used
            // username. Any other code becomes OtherError.
            switch (result.resultCode) {
                case 1:
                    mCallback.registerDidDone(true, CallbackType.NetworkSuccess, userInfo);
                    break;
                case 2:
                    mCallback.registerDidDone(false, CallbackType.EmailUsed, userInfo);
                    break;
                case 3:
                    mCallback.registerDidDone(false, CallbackType.UsernameIllegal, userInfo);
                    break;
                case 4:
                    mCallback.registerDidDone(false, CallbackType.UsernameUsed, userInfo);
                    break;
                default:
                    mCallback.registerDidDone(false, CallbackType.OtherError, userInfo);
                    break;
            }
        }
    }

    @Override
    public void registerNetworkFailure(BaseNetwork.State state, Map<String, Object> userInfo) {
        if (mCallback != null) {
            switch (state) {
                case Cancelled:
                    mCallback.registerDidDone(false, CallbackType.NetworkCancelled, userInfo);
                    break;
                case CannotConnect:
                case ServerError:
                    mCallback.registerDidDone(false, CallbackType.NetworkCannotConnect, userInfo);
                    break;
                case NoConnection:
                    mCallback.registerDidDone(false, CallbackType.NetworkNoConnection, userInfo);
                    break;
            }
        }
    }

    /**
     * Each entry names the outcome of a validation or a request. The entries built without a
     * message, namely NetworkSuccess, NetworkCancelled and OtherError, return null from msg().
     */
    public enum CallbackType {
        NetworkSuccess,
        NetworkCancelled,

        OtherError,

        NetworkNoConnection("网络连接失败，请检查网络。"),
        NetworkCannotConnect("网络连接异常，请重试。"),

        EmailUsed("email 已被使用，请重新输入。"),
        EmailError("您输入的 email 地址错误，请重新输入。"),

        UsernameTooShort("您输入的用户名太短了，请重新输入。"),
        UsernameTooLong("您输入的用户名太长了，请重新输入。"),
        UsernameIllegal("用户名包含非法字符，请重新输入。"),
        UsernameUsed("用户名已被使用，请重新输入。"),

        PasswdTooShort("您输入的密码太短了，请重新输入。"),
        PasswdTooLong("您输入的密码太长了，请重新输入。"),
        ;

        private String msg;
        CallbackType() {

        }
        CallbackType(String msg) {
            this.msg = msg;
        }
        public String msg() {
            return msg;
        }
    }

    public interface Callback {
        void emailTipsNeedUpdate();
        void registerDidDone(boolean success, CallbackType type, Map<String, Object> userInfo);
    }

    /**
     * This holds the current tips. Each update replaces it with a new list, except for empty
     * input, which clears it in place.
     */
    private List<String> mEmailTips;
    public void emailTipsUpdateIfNeed(String email) {
        // Empty input clears the tips but still notifies the callback, so the shown list empties
        // as well.
        if (email.isEmpty()) {
            mEmailTips.clear();

            if (mCallback != null) {
                mCallback.emailTipsNeedUpdate();
            }

            return;
        }

        String[] emailSuffixs = new String[] {
                "@qq.com",
                "@163.com",
                "@126.com",
                "@sina.com",
                "@foxmail.com",
                "@gmail.com",
                "@hotmail.com",
        };

        // Without an @, every fixed suffix is appended to the input. For example, "tom" gives
        // seven tips, each being "tom" followed by one of the suffixes.
        if (!email.contains("@")) {
            List<String> tips = new ArrayList<>();
            for (String suffix : emailSuffixs) {
                String text = email + suffix;
                tips.add(text);
            }

            mEmailTips = tips;
            if (mCallback != null) {
                mCallback.emailTipsNeedUpdate();
            }
        } else {
            // With find, the pattern matches from the first @ to the end of the string, so result
            // holds everything from that @ onward.
            String emailPattern = "(@(.)*)$";
            Pattern pattern = Pattern.compile(emailPattern);
            Matcher matcher = pattern.matcher(email);
            if (matcher.find()) {
                String result = email.substring(matcher.start(), matcher.end());

                List<String> tips = new ArrayList<>();
                for (String suffix : emailSuffixs) {
                    // A suffix equal to the typed domain is skipped, so a finished address gets no
                    // tip repeating itself, while suffixes that begin with the typed part are
                    // offered. For "a@", every suffix starts with @, so all seven are offered with
                    // "a" in front.
                    if (suffix.equals(result)) {
                        continue;
                    }
                    if (suffix.startsWith(result)) {
                        // replace strips every occurrence of the typed domain part from the input
                        // before the full suffix is appended.
                        String text = email.replace(result, "") + suffix;
                        tips.add(text);
                    }
                }
                mEmailTips = tips;
                if (mCallback != null) {
                    mCallback.emailTipsNeedUpdate();
                }
            }
        }
    }

    /**
     * The checks run with mCallback, so the first rule that fails is reported, and no request is
     * sent unless all three rules pass.
     */
    public void register(String email, String username, String passwd) {
        if (!checkEmail(email, mCallback)) {
            return;
        }

        if (!checkUsername(username, mCallback)) {
            return;
        }

        if (!checkPasswd(passwd, mCallback)) {
            return;
        }

        RegisterNetwork network = new RegisterNetwork();
        network.setCallback(this);
        Map<String, String> options = new HashMap<>();
        options.put("email",    email);
        options.put("nickname", username);
        options.put("password", passwd);
        // The outcome arrives later through registerNetworkSuccess or registerNetworkFailure.
        network.request(options);
    }

    /**
     * The public checks pass a null callback, so they only return the verdict.
     */
    public boolean checkUsername(String username) {
        return checkUsername(username, null);
    }
    private boolean checkUsername(String username, Callback callback) {
        int length = username.length();
        // A username must be 4 to 14 characters long as measured by String.length(). For example,
        // 3 characters is too short and 15 too long.
        if (length < 4) {
            if (callback != null) {
                // Validation failures pass a null userInfo, unlike the results that come back from
                // the network.
                callback.registerDidDone(false, CallbackType.UsernameTooShort, null);
            }
            return false;
        }
        if (length > 14) {
            if (callback != null) {
                callback.registerDidDone(false, CallbackType.UsernameTooLong, null);
            }
            return false;
        }

        return true;
    }

    public boolean checkEmail(String email) {
        return checkEmail(email, null);
    }
    private boolean checkEmail(String email, Callback callback) {
        String emailPattern = "\\w+([-+\\.\\_]\\w+)*@\\w+([-\\.]\\w+)*\\.\\w+([-\\.]\\w+)*";
        Pattern pattern = Pattern.compile(emailPattern);
        Matcher matcher = pattern.matcher(email);
        // matches() accepts the input only if the whole string matches the pattern.
        if (!matcher.matches()) {
            if (callback != null) {
                callback.registerDidDone(false, CallbackType.EmailError, null);
            }
            return false;
        }
        return true;
    }

    public boolean checkPasswd(String passwd) {
        return checkPasswd(passwd, null);
    }
    private boolean checkPasswd(String passwd, Callback callback) {
        int length = passwd.length();
        // A password must be 6 to 30 characters long, so 5 is too short and 31 too long.
        if (length < 6) {
            if (callback != null) {
                callback.registerDidDone(false, CallbackType.PasswdTooShort, null);
            }
            return false;
        }
        if (length > 30) {
            if (callback != null) {
                callback.registerDidDone(false, CallbackType.PasswdTooLong, null);
            }
            return false;
        }

        return true;
    }

    /**
     * Returns the list held in mEmailTips itself. After an update with non-empty input, a list
     * returned earlier is no longer the one this field holds.
     */
    public List<String> getEmailTips() {
        return mEmailTips;
    }
}

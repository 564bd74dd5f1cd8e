/*
 * Drives sign-in: it checks an email and password locally and posts them through LoginNetwork, and
 * it chains the QQ, WeChat and Weibo profile steps into one server OAuth login. Each request
 * builds a fresh network object with this model as its callback, so results come back through the
 * success and failure methods below, which either start the next step or end the flow by calling
 * loginDidDone on the registered Callback. A successful login saves the user through UserManager
 * and logs an analytics event before reporting. It also builds email completion tips as the user
 * types, kept in mEmailTips and announced through emailTipsNeedUpdate.
 */
package com.gallavan.app.model;

import android.content.Context;

import com.gallavan.app.R;
import com.gallavan.app.lib.SHA1;
import com.gallavan.app.model.manager.UserManager;
import com.gallavan.app.network.BaseNetwork;
import com.gallavan.app.network.LoginNetwork;
import com.gallavan.app.network.OAuthLoginNetwork;
import com.gallavan.app.network.QQUserNetwork;
import com.gallavan.app.network.WeChatAccessTokenNetwork;
import com.gallavan.app.network.WeChatOAuthLoginNetwork;
import com.gallavan.app.network.WeChatUserNetwork;
import com.gallavan.app.network.WeiboUserNetwork;
import com.gallavan.app.tool.GWDLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginModel
implements LoginNetwork.Callback, OAuthLoginNetwork.Callback,
WeiboUserNetwork.Callback,
WeChatAccessTokenNetwork.Callback, WeChatUserNetwork.Callback,
QQUserNetwork.Callback{

    private static final String TAG = LoginModel.class.getSimpleName();

    /**
     * Receiver of results. Set it with setCallback before starting a request: results that arrive
     * while it is null are dropped, and in that case a successful login is not saved either.
     */
    public static interface Callback {
        /**
         * needBack is true only with NetworkSuccess; userInfo is the map attached to the request,
         * or null when local validation fails.
         */
        public void loginDidDone(boolean needBack, CallbackType type, Map<String, Object> userInfo);
        public void emailTipsNeedUpdate();
    }

    /**
     * The first five constants use the no-argument constructor, so msg() returns null for them;
     * the rest carry a message ready to show the user.
     */
    public enum CallbackType {
        NetworkSuccess,
        NetworkCancelled,
        WBOpenAPIError, WXOpenAPIError, QQOpenAPIError,
        NetworkNoConnection("网络连接失败，请检查网络。"),
        NetworkCannotConnect("网络连接异常，请重试。"),
        EmailOrPasswdError("您输入的账号或者密码错误，请重新输入。"),
        EmailError("您输入的 email 地址错误，请重新输入。"),
        PasswdTooShort("您输入的密码太短了，请重新输入。"),
        PasswdTooLong("您输入的密码太长了，请重新输入。"),
        ;

        private String msg;
        private CallbackType(){;}
        private CallbackType(String msg) {this.msg = msg;}
        public String msg() {return msg;}
    }

    private Callback mCallback;
    /**
     * A non-empty update replaces this with a new list, but empty input clears it in place. A list
     * taken from getEmailTips earlier therefore keeps stale tips after a non-empty update.
     */
    private List<String> mEmailTips = new ArrayList<String>();

    public LoginModel(Context context) {
        mContext = context;
    }
    private Context mContext;

    public void emailTipsUpdateIfNeed(String email) {
        GWDLog.i(TAG, "emailTipsUpdateIfNeed email: " + email);
        if (email.isEmpty()) {
            mEmailTips.clear();
            if (null != mCallback) {
                mCallback.emailTipsNeedUpdate();
            }
        } else {
            String[] emailSuffixs = {"@qq.com", "@163.com", "@126.com",
                    "@sina.com", "@foxmail.com", "@gmail.com", "@hotmail.com"};
            if (!email.contains("@")) {
                List<String> tips = new ArrayList<String>();
                for (String suffix : emailSuffixs) {
                    String text = email + suffix;
                    tips.add(text);
                }
                mEmailTips = tips;
                if (null != mCallback) {
                    mCallback.emailTipsNeedUpdate();
                }
            } else {
                // find() stops at the leftmost '@' and the greedy .* runs to the end, so the match
                // is the whole typed suffix; if nothing matches, the tips and callback are left
                // untouched.
                String emailPattern = "(@(.)*)$";
                Pattern pattern = Pattern.compile(emailPattern);
                Matcher matcher = pattern.matcher(email);

                if (matcher.find()) {
                    String result = email.substring(matcher.start(), matcher.end());
                    List<String> tips = new ArrayList<String>();
                    for (String suffix : emailSuffixs) {
                        if (!suffix.equals(result) && suffix.startsWith(result)) {
                            // String.replace removes every occurrence of the typed suffix before
                            // the full domain is appended, so "tom@16" becomes "tom" plus
                            // "@163.com".
                            String text = email.replace(result, "") + suffix;
                            tips.add(text);
                        }
                    }
                    mEmailTips = tips;
                    if (null != mCallback) {
                        mCallback.emailTipsNeedUpdate();
                    }
                }
            }
        }
    }

    /**
     * The openid is kept in the request's userInfo because qqUserNetworkSuccess reads it back from
     * there as the uid for oauthLogin.
     */
    public void requestQQUser(String accessToken, String openID) {
        final QQUserNetwork network = new QQUserNetwork();
        network.setCallback(this);

        Map<String, Object> userInfo = new HashMap<String, Object>();
        userInfo.put("openid", openID);
        network.setUserInfo(userInfo);

        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", accessToken);
        params.put("openid", openID);
        network.request(params);
    }

    /**
     * First step of the WeChat flow: the code is traded for a token,
     * wechatAccessTokenNetworkSuccess then calls requestWXUser, and that step's success calls
     * oauthLogin with type WeChat.
     */
    public void requestWXAccessToken(String code) {
        final WeChatAccessTokenNetwork network
            = new WeChatAccessTokenNetwork();
        network.setCallback(this);

        Map<String, String> params = new HashMap<String, String>();
        params.put("code", code);
        network.request(params);
    }
    private void requestWXUser(String accessToken, String openID) {
        final WeChatUserNetwork network = new WeChatUserNetwork();
        network.setCallback(this);

        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", accessToken);
        params.put("openid", openID);
        network.request(params);
    }

    /**
     * On success, weiboUserNetworkSuccess passes the returned id, name and header image on to
     * oauthLogin.
     */
    public void requestWBUser(String accessToken, String uid) {
        final WeiboUserNetwork network = new WeiboUserNetwork();
        network.setCallback(this);

        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", accessToken);
        params.put("uid", uid);
        network.request(params);
    }

    /**
     * Final step shared by all three providers. The key is the SHA-1 digest of the type code, uid,
     * a fixed literal, nickname and avatar joined with underscores, so it stays tied to the exact
     * values sent as pl, uid, nick and avatar. type and avatar travel in userInfo so
     * oauthLoginNetworkSuccess can fill in the saved user's type and header image.
     */
    public void oauthLogin(UserManager.User.Type type,
            String uid, String nickname, String avatar) {
        String md5 = type.type() + "_" + uid + "_gallavan_" + nickname + "_" + avatar;
        SHA1 sha1 = new SHA1();
        String key = sha1.getDigestOfString(md5.getBytes());

        Map<String, Object> userInfo = new HashMap<String, Object>();
        userInfo.put("type", type);
        userInfo.put("avatar", avatar);

        Map<String, String> params = new HashMap<String, String>();
        params.put("pl", String.valueOf(type.type()));
        params.put("uid", uid);
        params.put("nick", nickname);
        params.put("avatar", avatar);
        params.put("key", key);

        // WeChat goes through its own network class; the other types share OAuthLoginNetwork, and
        // both branches get the same params and userInfo.
        if (type == UserManager.User.Type.WeChat) {
            final WeChatOAuthLoginNetwork network = new WeChatOAuthLoginNetwork();
            network.setCallback(this);
            network.setUserInfo(userInfo);
            network.request(params);
        } else {
            final OAuthLoginNetwork network = new OAuthLoginNetwork();
            network.setCallback(this);
            network.setUserInfo(userInfo);
            network.request(params);
        }
    }

    @Override
    public void qqUserNetworkSuccess(QQUserNetwork.Result result, Map<String, Object> userInfo) {
        // resultCode 1 means the profile was fetched. Any other code ends the flow as
        // QQOpenAPIError without contacting the login server.
        if (result.resultCode == 1) {
            String uid = (String) userInfo.get("openid");
            // The uid is the openid stored by requestQQUser; only the name and header image are
            // taken from the QQ result.
            oauthLogin(UserManager.User.Type.QQ, uid, result.username, result.userHeaderImage);
        } else {
            if (null != mCallback) {
                mCallback.loginDidDone(false, CallbackType.QQOpenAPIError, userInfo);
            }
        }
    }

    @Override
    public void qqUserNetworkFailure(BaseNetwork.State state, Map<String, Object> userInfo) {
        // Maps network states to results: Cancelled becomes NetworkCancelled, both ServerError and
        // CannotConnect become NetworkCannotConnect, and NoConnection becomes NetworkNoConnection.
        // Any other state reports nothing. The other failure handlers below use the same mapping.
        if (mCallback != null) {
            switch (state) {
            case Cancelled:
                mCallback.loginDidDone(false, CallbackType.NetworkCancelled, userInfo);
                break;
            case ServerError:
            case CannotConnect:
                mCallback.loginDidDone(false, CallbackType.NetworkCannotConnect, userInfo);
                break;
            case NoConnection:
                mCallback.loginDidDone(false, CallbackType.NetworkNoConnection, userInfo);
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void wechatUserNetworkSuccess(WeChatUserNetwork.Result result, Map<String, Object> userInfo) {
        if (result.resultCode == 1) {
            String headerImage = result.userHeader;
            // Only a non-empty avatar is adjusted; an empty string goes to oauthLogin unchanged.
            if (!headerImage.isEmpty()) {
                // 微信头像路径以 /0 结尾时，改为以 /132 结尾
                if (headerImage.endsWith("/0")) {
                    // The "0$" pattern touches only the final character, so ".../abc/0" becomes
                    // ".../abc/132" and earlier zeros stay.
                    headerImage = headerImage.replaceFirst("0$", "132");
                    GWDLog.i(TAG, "wechat user image: " + headerImage);
                }
            }
            // WeChat uses the userID from the profile result as the uid, not the openid from the
            // token step.
            oauthLogin(UserManager.User.Type.WeChat, result.userID, result.username, headerImage);
        } else {
            /* wechat open api error */
            if (null != mCallback) {
                mCallback.loginDidDone(false, CallbackType.WXOpenAPIError, userInfo);
            }
        }
    }

    @Override
    public void wechatUserNetworkFailure(BaseNetwork.State state, Map<String, Object> userInfo) {
        if (mCallback != null) {
            switch (state) {
            case Cancelled:
                mCallback.loginDidDone(false, CallbackType.NetworkCancelled, userInfo);
                break;
            case ServerError:
            case CannotConnect:
                mCallback.loginDidDone(false, CallbackType.NetworkCannotConnect, userInfo);
                break;
            case NoConnection:
                mCallback.loginDidDone(false, CallbackType.NetworkNoConnection, userInfo);
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void wechatAccessTokenNetworkSuccess(
            WeChatAccessTokenNetwork.Result result, Map<String, Object> userInfo) {
        if (result.resultCode == 1) {
            // The token and openid are used only to start the profile request; this model keeps
            // neither of them.
            requestWXUser(result.accessToken, result.openID);
        } else {
            /* wechat open api error */
            if (null != mCallback) {
                // The token step reports the same WXOpenAPIError as the profile step, so the
                // receiver cannot tell from the type which step failed.
                mCallback.loginDidDone(false, CallbackType.WXOpenAPIError, userInfo);
            }
        }
    }

    @Override
    public void wechatAccessTokenNetworkFailure(BaseNetwork.State state, Map<String, Object> userInfo) {
        if (mCallback != null) {
            switch (state) {
            case Cancelled:
                mCallback.loginDidDone(false, CallbackType.NetworkCancelled, userInfo);
                break;
            case ServerError:
            case CannotConnect:
                mCallback.loginDidDone(false, CallbackType.NetworkCannotConnect, userInfo);
                break;
            case NoConnection:
                mCallback.loginDidDone(false, CallbackType.NetworkNoConnection, userInfo);
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void weiboUserNetworkSuccess(WeiboUserNetwork.Result result, Map<String, Object> userInfo) {
        if (result.resultCode == 1) {
            // Weibo passes the profile's own userID as the uid.
            oauthLogin(UserManager.User.Type.Weibo, result.userID, result.username, result.userHeaderImage);
        } else {
            /* weibo open api error */
            if (null != mCallback) {
                mCallback.loginDidDone(false, CallbackType.WBOpenAPIError, userInfo);
            }
        }
    }

    @Override
    public void weiboUserNetworkFailure(BaseNetwork.State state, Map<String, Object> userInfo) {
        if (mCallback != null) {
            switch (state) {
            case Cancelled:
                mCallback.loginDidDone(false, CallbackType.NetworkCancelled, userInfo);
                break;
            case ServerError:
            case CannotConnect:
                mCallback.loginDidDone(false, CallbackType.NetworkCannotConnect, userInfo);
                break;
            case NoConnection:
                mCallback.loginDidDone(false, CallbackType.NetworkNoConnection, userInfo);
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void oauthLoginNetworkSuccess(OAuthLoginNetwork.Result result, Map<String, Object> userInfo) {
        // All of this, including saving the user, is skipped when no callback is set.
        if (null != mCallback) {
            if (result.resultCode == 1) {
                /* 登录成功 */
                UserManager.User user = new UserManager.User();
                // Type and header image come only from the map set in oauthLogin; id, email, name
                // and auth come from the server result.
                if (null != userInfo) {
                    user.type = (UserManager.User.Type) userInfo.get("type");
                    user.headerImage = (String) userInfo.get("avatar");
                }
                user.id = result.userID;
                user.email = result.userEmail;
                user.name = result.username;
                user.auth = result.userAuth;

                // The user is saved before the analytics event and before loginDidDone, so the
                // stored user is already in place when the receiver hears of success.
                UserManager.sharedUserManager(mContext).saveUser(user);

                Map<String, String> map = new HashMap<String, String>();
                map.put("type", user.type.name());
                // The event name comes from a string resource and is tagged with the login type's
                // enum name, such as QQ or WeChat.
                MobclickAgent.onEvent(mContext,
                        mContext.getString(R.string.umeng_event_login_success), map);
                mCallback.loginDidDone(true, CallbackType.NetworkSuccess, userInfo);
            } else {
                /* 服务器逻辑错误 */
                mCallback.loginDidDone(false, CallbackType.NetworkCannotConnect, userInfo);
            }
        }
    }

    @Override
    public void oauthLoginNetworkFailure(BaseNetwork.State state, Map<String, Object> userInfo) {
        if (mCallback != null) {
            switch (state) {
            case Cancelled:
                mCallback.loginDidDone(false, CallbackType.NetworkCancelled, userInfo);
                break;
            case ServerError:
            case CannotConnect:
                mCallback.loginDidDone(false, CallbackType.NetworkCannotConnect, userInfo);
                break;
            case NoConnection:
                mCallback.loginDidDone(false, CallbackType.NetworkNoConnection, userInfo);
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void loginNetworkSuccess(LoginNetwork.Result result, Map<String, Object> userInfo) {
        if (null != mCallback) {
            // Here code 0 is reported on its own as a wrong account or password; any code other
            // than 0 or 1 becomes NetworkCannotConnect.
            if (result.resultCode == 0) {
                /* 没有该 email，或者密码错误 */
                mCallback.loginDidDone(false, CallbackType.EmailOrPasswdError, userInfo);
            } else if (result.resultCode == 1) {
                /* 登录成功 */
                UserManager.User user = new UserManager.User();
                // Email logins are stored as type GWD, with the email and password read back from
                // the map set in login().
                user.type = UserManager.User.Type.GWD;
                if (null != userInfo) {
                    user.email = (String) userInfo.get("email");
                    user.passwd = (String) userInfo.get("passwd");
                }
                user.id = result.userID;
                user.name = result.username;
                user.auth = result.userAuth;

                UserManager.sharedUserManager(mContext).saveUser(user);

                Map<String, String> map = new HashMap<String, String>();
                map.put("type", user.type.name());
                MobclickAgent.onEvent(mContext,
                		mContext.getString(R.string.umeng_event_login_success), map);
                mCallback.loginDidDone(true, CallbackType.NetworkSuccess, userInfo);
            } else {
                /* 服务器逻辑错误 */
                mCallback.loginDidDone(false, CallbackType.NetworkCannotConnect, userInfo);
            }
        }
    }

    @Override
    public void loginNetworkFailure(BaseNetwork.State state, Map<String, Object> userInfo) {
        if (null != mCallback) {
            switch (state) {
            case Cancelled:
                mCallback.loginDidDone(false, CallbackType.NetworkCancelled, userInfo);
                break;
            case ServerError:
            case CannotConnect:
                mCallback.loginDidDone(false, CallbackType.NetworkCannotConnect, userInfo);
                break;
            case NoConnection:
                mCallback.loginDidDone(false, CallbackType.NetworkNoConnection, userInfo);
                break;
            default:
                break;
            }
        }
    }

    /**
     * The email is checked first and && short-circuits, so an invalid email yields a single
     * EmailError and the password is never checked. Each failed check reports to mCallback itself.
     */
    public void login(String email, String passwd) {
        if (checkEmail(email, mCallback) && checkPasswd(passwd, mCallback)) {
            final LoginNetwork network = new LoginNetwork();
            network.setCallback(this);
            Map<String, Object> info = new HashMap<String, Object>();
            info.put("email", email);
            info.put("passwd", passwd);
            network.setUserInfo(info);

            Map<String, String> params = new HashMap<String, String>();
            params.put("email", email);
            params.put("password", passwd);
            network.request(params);
        }
    }

    /**
     * The public checks pass a null callback, so they only return the result and report nothing.
     */
    public boolean checkEmail(String email) {
        return checkEmail(email, null);
    }

    private boolean checkEmail(String email, Callback callback) {
        boolean rc = false;

        String emailPattern = "\\w+([-+\\.\\_]\\w+)*@\\w+([-\\.]\\w+)*\\.\\w+([-\\.]\\w+)*";

        Pattern pattern = Pattern.compile(emailPattern);
        Matcher matcher = pattern.matcher(email);

        if (matcher.matches()) {
            rc = true;
        } else {
            if (callback != null) {
                callback.loginDidDone(false, CallbackType.EmailError, null);
            }
        }

        return rc;
    }

    public boolean checkPasswd(String passwd) {
        return checkPasswd(passwd, null);
    }

    /**
     * Accepts 6 to 30 characters inclusive: 5 fails, 6 and 30 pass, and 31 fails. Both failures
     * report EmailOrPasswdError.
     */
    private boolean checkPasswd(String passwd, Callback callback) {
        boolean rc = false;

        int len = passwd.length();
        if (len < 6) {
            if (callback != null) {
                callback.loginDidDone(false, CallbackType.EmailOrPasswdError, null);
            }
        } else if (len > 30) {
            if (callback != null) {
                callback.loginDidDone(false, CallbackType.EmailOrPasswdError, null);
            }
        } else {
            rc = true;
        }

        return rc;
    }

    public List<String> getEmailTips() {
        return mEmailTips;
    }

    public void setCallback(Callback callback) {
    	mCallback = callback;
    }

}

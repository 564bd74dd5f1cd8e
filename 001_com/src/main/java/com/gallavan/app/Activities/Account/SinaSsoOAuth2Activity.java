/*
 * Runs Sina Weibo single sign-on and returns the user's uid, screen name and large avatar URL to
 * the calling activity. onCreate builds the AuthInfo and SsoHandler and starts authorization at
 * once. The SDK's answer reaches onActivityResult, which passes it to the handler and on to
 * AuthListener. A valid token is saved and used to create a UsersAPI, and requestLogin shows a
 * progress dialog while getWeiboUserInfo fetches the profile. Each failure or cancel path shows a
 * toast and finishes without setting a result.
 */
package com.gallavan.app.Activities.Account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.GallaVanNetworkActivity;
import com.gallavan.app.GallaVanLog;
import com.gallavan.app.R;
import com.gallavan.app.Utility.DialogUtil;
import com.gallavan.app.Weibo.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.User;

public class SinaSsoOAuth2Activity extends GallaVanNetworkActivity {
    /**
     * Extra keys of the result Intent; RequestLoginInActivity reads them back through these
     * constants.
     */
    public static final String UID = "uid";
    public static final String NICK_NAME = "nick_name";
    public static final String IMG_URL = "img_url";
    /**
     * Static, so the token is shared by every instance of this activity; AuthListener sets it and
     * getWeiboUserInfo reads the uid from it.
     */
    private static Oauth2AccessToken mAccessToken;

    private SsoHandler mSsoHandler;

    private UsersAPI mUsersAPI;

    /**
     * Dialog id for the "signing in" progress dialog shown during the profile request.
     */
    private static final int LOADING = 1;
    private AuthInfo mAuthInfo;
    private int accountType;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wv_for_third_view);
        // Fixed at 2 here, which selects the Sina title below.
        accountType = 2;
        titleView = (TextView) findViewById(R.id.navigation_title);
        if (accountType == 2) {
            titleView.setText("新浪微博账号授权登录");
        } else if (accountType == 7) {
            titleView.setText("QQ账号授权登录");
        }
        // 创建微博实例
        mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
                "http://www.company.example/labs/open/weibo_robot/callback.php",
                "email,direct_messages_read,direct_messages_write,"
                        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                        + "follow_app_official_microblog," + "invitation_write");
        // The handler is bound to this activity so the SDK's result returns through
        // onActivityResult below.
        mSsoHandler = new SsoHandler(SinaSsoOAuth2Activity.this, mAuthInfo);

        mSsoHandler.authorize(new AuthListener());
    }

    private void requestLogin() {
        showDialog(LOADING);
        getWeiboUserInfo();
    }

    private void getWeiboUserInfo() {
        // The token holds the uid as a string; Long.parseLong throws NumberFormatException if it
        // is not numeric.
        long uid = Long.parseLong(mAccessToken.getUid());
        mUsersAPI.show(uid, new RequestListener() {
            @Override
            public void onComplete(String response) {
                // Only a non-empty response is parsed; the uid returned is the token's uid written
                // back as a decimal string.
                if (!TextUtils.isEmpty(response)) {
                    // 调用 User#parse 将JSON串解析成User对象
                    User user = User.parse(response);
                    dismissDialog(LOADING);
                    Intent i = new Intent();

                    i.putExtra(UID, String.valueOf(uid));
                    i.putExtra(NICK_NAME, user.screen_name);
                    i.putExtra(IMG_URL, user.avatar_large);
                    setResult(RESULT_OK, i);
                    finish();
                }
            }

            @Override
            public void onWeiboException(WeiboException exception) {
                failToOAuthLogin();
            }
        });
    }

    /**
     * 登录认证对应的listener。
     */
    private class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // Only a valid session goes on to the profile request; otherwise a toast is shown and
            // the screen finishes.
            if (mAccessToken.isSessionValid()) {
                // 保存 Token
                AccessTokenKeeper.keepAccessToken(SinaSsoOAuth2Activity.this,
                        mAccessToken);
                // UsersAPI must exist before requestLogin, because getWeiboUserInfo calls show on
                // it.
                mUsersAPI = new UsersAPI(SinaSsoOAuth2Activity.this,
                        "YOUR_WEIBO_APP_KEY", mAccessToken);
                requestLogin();
            } else {
                Toast.makeText(getApplicationContext(), "授权认证失败",
                        Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        @Override
        public void onCancel() {
            Toast.makeText(getApplicationContext(), "取消授权认证",
                    Toast.LENGTH_SHORT).show();
            finish();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(
                    SinaSsoOAuth2Activity.this.getApplicationContext(),
                    "授权认证失败", Toast.LENGTH_SHORT).show();
            GallaVanLog.log("Weibo-Auth-Error", e.toString());
            finish();
        }
    }

    /**
     * Called only from the profile request's error callback, after requestLogin has shown the
     * LOADING dialog, so dismissing it here matches that show.
     */
    private void failToOAuthLogin() {
        Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
        dismissDialog(LOADING);
        finish();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {

            case LOADING:
                dialog = DialogUtil.createProgressDialog(this, "正在登录", null);
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    protected void onActivityResult(final int requestCode,
            final int resultCode, final Intent data) {
        // The SSO result arrives here and authorizeCallBack passes it on to AuthListener.
        super.onActivityResult(requestCode, resultCode, data);

        // SSO 授权回调
        if (mSsoHandler != null) {
            mSsoHandler
                    .authorizeCallBack(requestCode, resultCode, data);
        }
    }
}

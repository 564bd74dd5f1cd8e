/*
 * Base activity that starts QQ, WeChat or Weibo sign-in and reports the outcome through the
 * overridable onAuthSuccess and onAuthError hooks. onCreate calls initSdks, which builds the SDK
 * clients and registers a receiver for the WeChat login result. Each auth method first checks that
 * the client app is available, records the platform, and hands off to the SDK. QQ and Weibo
 * results return through onActivityResult and listener callbacks, while WeChat's code comes in as
 * a broadcast. The state given to the QQ and WeChat methods is echoed back in their success data.
 */
package com.gallavan.core.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.gallavan.core.ConfigManager;
import com.gallavan.core.AuthConstants;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.view.GWDToast;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wg.module_core.R;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.gallavan.core.util.WeChatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GWDAuthActivity extends CommonBaseMVPActivity {

    protected IWXAPI wxApi;
    protected Tencent qqApi;

    protected IWBAPI weiboApi;
    private WxCodeReceiver wxReceiver;

    /**
     * Platform of the latest flow started; onActivityResult forwards to the QQ helper only when
     * this is QQ.
     */
    private AuthConstants.AuthPlatform authPlatform = null;
    /**
     * State from the latest QQ or WeChat request, which is copied into their success arrays.
     */
    private String authState;

    /**
     * Returns false after a toast when QQ SSO is unsupported or no client was created; otherwise
     * starts login and returns true. Unlike the other two flows, it does not call beforeAuth.
     */
    protected boolean authQq(String scope, String state) {
        if (!isQqInstalled()) {
            GWDToast.make(this, 0, R.mipmap.tip_cannot, getString(R.string.qq_not_install)).show();
            return false;
        }

        // A null or empty scope falls back to the simple user-info scope.
        if (TextUtils.isEmpty(scope)) {
            scope = "get_simple_userinfo";
        }
        this.authPlatform = AuthConstants.AuthPlatform.QQ;
        authState = state;
        qqApi.login(this, scope, new QqAuthListener());
        return true;
    }

    /**
     * Returns false after a toast if WeChat is absent; otherwise it sends the request and returns
     * true. The auth code is not returned here and arrives later through WxCodeReceiver.
     */
    protected boolean authWechat(String scope, String state) {
        if (!isWechatInstalled()) {
            GWDToast.make(this, 0, R.mipmap.tip_cannot, getString(R.string.wechat_not_install)).show();
            return false;
        }

        beforeAuth();

        authPlatform = AuthConstants.AuthPlatform.WX;
        authState = state;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = scope;
        req.state = state;
        String wxAppId = ConfigManager.shared().getWXAppId();
        Log.d(TAG, "authWechart: wxAppId=" + wxAppId);
        // Builds and registers a new API object on every call, replacing the one made by initSdks.
        wxApi = WXAPIFactory.createWXAPI(this, ConfigManager.shared().getWXAppId(), true);
        wxApi.registerApp(ConfigManager.shared().getWXAppId());
        wxApi.sendReq(req);
        return true;
    }

    /**
     * Weibo success passes only the access token. Cancel reports -1 with an empty message, and SDK
     * errors pass their own code and message.
     */
    protected boolean authWeibo() {
        if (!isWeiboInstalled()) {
            GWDToast.make(this, 0, R.mipmap.tip_cannot, getString(R.string.weibo_not_install)).show();
            return false;
        }

        beforeAuth();
        authPlatform = AuthConstants.AuthPlatform.WEIBO;
        weiboApi.authorize(this, new WbAuthListener() {
            @Override
            public void onCancel() {
                onAuthError(AuthConstants.AuthPlatform.WEIBO, -1, "");
            }

            @Override
            public void onComplete(Oauth2AccessToken token) {
                // When the session is not valid, neither hook is called.
                if (token.isSessionValid()) {
                    String access_token = token.getAccessToken();
                    token.getUid();
                    onAuthSuccess(AuthConstants.AuthPlatform.WEIBO, new String[]{access_token});
                }
            }

            @Override
            public void onError(UiError uiError) {
                onAuthError(AuthConstants.AuthPlatform.WEIBO, uiError.errorCode, uiError.errorMessage);
            }
        });
        return true;
    }


    /**
     * Returns false when initSdks skipped creating the client.
     */
    protected boolean isQqInstalled() {
        if (qqApi == null) {
            return false;
        }
        return qqApi.isSupportSSOLogin(this);
    }

    protected boolean isWechatInstalled() {
        return WeChatManager.installedWXApp(this);
    }

    /**
     * Returns false when initSdks skipped creating the client.
     */
    protected boolean isWeiboInstalled() {
        if (weiboApi == null) {
            return false;
        }
        return weiboApi.isWBAppInstalled();
    }

    /**
     * Runs only under package com.gallavan.app; elsewhere the SDK fields stay null and no receiver
     * is registered.
     */
    protected void initSdks() {
        if (!getPackageName().equals("com.gallavan.app")) {
            return;
        }

        wxApi = WXAPIFactory.createWXAPI(GWDAuthActivity.this, ConfigManager.shared().getWXAppId(), true);
        wxApi.registerApp(ConfigManager.shared().getWXAppId());

        qqApi = Tencent.createInstance("YOUR_QQ_APP_ID", GWDAuthActivity.this);

        // 初始化微博；微博回调要使用
        AuthInfo config = new AuthInfo(GWDAuthActivity.this, "YOUR_WEIBO_APP_KEY", "http://www.pricecompare.example/labs/open/weibo_robot/callback.php", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // Registers the Weibo client with the app key, redirect URL and scope list held in config.
        weiboApi = WBAPIFactory.createWBAPI(this);
        weiboApi.registerApp(this, config);

        wxReceiver = new WxCodeReceiver();
        // The action must match the one used to send the WeChat result; RECEIVER_NOT_EXPORTED
        // keeps broadcasts from other apps out.
        IntentFilter filter = new IntentFilter("_wechat_login_resp");
        ContextCompat.registerReceiver(this, wxReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Weibo's callback sees every result once its client exists. The QQ helper sees results only
     * after authQq has set the platform. WeChat results never pass through here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (weiboApi != null) {
            weiboApi.authorizeCallback(this, requestCode, resultCode, data);
        }
        if (this.authPlatform == AuthConstants.AuthPlatform.QQ) {
            // A new listener reads authState from the enclosing activity, so the state set in
            // authQq still reaches onAuthSuccess.
            Tencent.onActivityResultData(requestCode, resultCode, data, new QqAuthListener());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSdks();
    }

    /**
     * Unregisters only when initSdks registered the receiver, since unregistering one that was
     * never registered throws IllegalArgumentException.
     */
    @Override
    protected void onDestroy() {
        if (wxReceiver != null) {
            unregisterReceiver(wxReceiver);
        }
        super.onDestroy();
    }

    /**
     * Called before WeChat and Weibo auth begins; empty by default.
     */
    protected void beforeAuth() {

    }

    /**
     * Empty by default. authData is [token, state, openid] for QQ, [state, code] for WeChat and
     * [token] for Weibo.
     */
    public void onAuthSuccess(AuthConstants.AuthPlatform authPlatform, String[] authData) {
    }

    /**
     * Empty by default. QQ errors, QQ cancels and QQ JSON failures all arrive as -1 with an empty
     * message.
     */
    public void onAuthError(AuthConstants.AuthPlatform authPlatform, int errorCode, String errorMessage) {
    }

    private class QqAuthListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            if (response instanceof JSONObject) {
                JSONObject jsonResponse = (JSONObject) response;
                try {
                    // If ret is absent or non-zero, neither hook runs. A missing access_token or
                    // openid throws JSONException, which becomes an error report.
                    if (jsonResponse.has("ret") && jsonResponse.getInt("ret") == 0) {
                        String access_token = jsonResponse.getString("access_token");
                        String openid = jsonResponse.getString("openid");
                        onAuthSuccess(AuthConstants.AuthPlatform.QQ, new String[]{access_token, authState, openid});
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onAuthError(AuthConstants.AuthPlatform.QQ, -1, "");
                }
            }
        }

        @Override
        public void onError(com.tencent.tauth.UiError error) {
            onAuthError(AuthConstants.AuthPlatform.QQ, -1, "");
        }

        @Override
        public void onCancel() {
            onAuthError(AuthConstants.AuthPlatform.QQ, -1, "");
        }
    }

    private class WxCodeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle resp = intent.getExtras();
            if (resp == null || resp.isEmpty()) {
                return;
            }

            // Intents with no extras or an empty WeChatCode are ignored without calling either
            // hook.
            String wxCode = resp.getString("WeChatCode", "");
            if (wxCode.isEmpty()) {
                return;
            }

            // State comes first here, whereas in the QQ array it is second.
            onAuthSuccess(AuthConstants.AuthPlatform.WX, new String[] {authState, wxCode});
        }
    }
}

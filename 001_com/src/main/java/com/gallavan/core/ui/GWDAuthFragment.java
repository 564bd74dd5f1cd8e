/*
 * Abstract fragment counterpart of the auth activity. When the view is initialized, it creates the
 * WeChat and Weibo clients and registers a WeChat-code receiver on the host activity. Subclasses
 * must implement onAuthSuccess and onAuthError, which receive results from that receiver and from
 * QQ activity results. The fragment has no method that starts a flow, and its private authPlatform
 * and authState are only read, never assigned. They therefore stay null: every result reaches the
 * QQ helper, and the state slot in success data is null.
 */
package com.gallavan.core.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.gallavan.core.ConfigManager;
import com.gallavan.core.AuthConstants;
import com.gallavan.core.ui.mvp.CommonBaseMVPFragment;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GWDAuthFragment extends CommonBaseMVPFragment {

    protected IWXAPI wxApi;

    protected IWBAPI weiboApi;
    private FragmentWxCodeReceiver wxReceiver;

    private AuthConstants.AuthPlatform authPlatform = null;
    private String authState;

    /**
     * SDK setup runs here, during view initialization, rather than in onCreate.
     */
    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        initSdks();
    }

    protected void initSdks() {
        // Same package gate as the activity: outside it, wxApi and weiboApi stay null and no
        // receiver is registered.
        if (!getContext().getPackageName().equals("com.gallavan.app")) {
            return;
        }

        wxApi = WXAPIFactory.createWXAPI(getContext(), ConfigManager.shared().getWXAppId(), true);
        wxApi.registerApp(ConfigManager.shared().getWXAppId());

        Tencent.createInstance("YOUR_QQ_APP_ID", getContext());

        // 初始化微博；微博回调要使用
        AuthInfo config = new AuthInfo(getContext(), "YOUR_WEIBO_APP_KEY", "http://www.pricecompare.example/labs/open/weibo_robot/callback.php", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        weiboApi = WBAPIFactory.createWBAPI(getContext());
        weiboApi.registerApp(getContext(), config);

        wxReceiver = new FragmentWxCodeReceiver();
        IntentFilter filter = new IntentFilter("_wechat_login_resp");
        // Registers against the host activity, which is why onDestroy unregisters through
        // getActivity().
        ContextCompat.registerReceiver(getActivity(), wxReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (weiboApi != null) {
            weiboApi.authorizeCallback(getActivity(), requestCode, resultCode, data);
        }
        // Weibo sees every result; the QQ helper does too unless authPlatform names another platform.
        if (authPlatform == null || authPlatform == AuthConstants.AuthPlatform.QQ) {
            // Each result gets a new listener whose hooks call this fragment's abstract methods.
            Tencent.onActivityResultData(requestCode, resultCode, data, new FragmentQqAuthListener());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Skips unregistering when there is no host activity. Clearing wxReceiver afterwards stops a
     * repeated call from unregistering twice.
     */
    @Override
    public void onDestroy() {
        if (wxReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(wxReceiver);
            wxReceiver = null;
        }
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Gets [token, state, openid] for QQ and [state, code] for WeChat.
     */
    protected abstract void onAuthSuccess(AuthConstants.AuthPlatform platform, String[] authData);

    /**
     * QQ error, cancel and JSON failures all arrive as -1 with an empty message.
     */
    protected abstract void onAuthError(AuthConstants.AuthPlatform authPlatform, int errorCode, String errorMessage);

    private class FragmentWxCodeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle resp = intent.getExtras();
            if (resp == null || resp.isEmpty()) {
                return;
            }

            // Intents without extras or with an empty WeChatCode return early.
            String wxCode = resp.getString("WeChatCode", "");
            if (wxCode.isEmpty()) {
                return;
            }

            onAuthSuccess(AuthConstants.AuthPlatform.WX, new String[]{
                    authState, wxCode
            });
        }
    }

    private class FragmentQqAuthListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            if (response instanceof JSONObject) {
                JSONObject jsonResponse = (JSONObject) response;
                try {
                    // If ret is missing or non-zero, nothing is reported. A missing access_token
                    // or openid throws JSONException and becomes an error.
                    if (jsonResponse.has("ret") && jsonResponse.getInt("ret") == 0) {
                        String access_token = jsonResponse.getString("access_token");
                        String openid = jsonResponse.getString("openid");
                        onAuthSuccess(AuthConstants.AuthPlatform.QQ, new String[]{
                                access_token, authState, openid
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onAuthError(AuthConstants.AuthPlatform.QQ, -1, "");
                }
            }
        }

        @Override
        public void onError(UiError error) {
            onAuthError(AuthConstants.AuthPlatform.QQ, -1, "");
        }

        @Override
        public void onCancel() {
            onAuthError(AuthConstants.AuthPlatform.QQ, -1, "");
        }
    }
}

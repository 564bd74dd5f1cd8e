/*
 * Runs a QQ OAuth login inside a WebView and returns the access token and open ID to the caller.
 * It loads the authorize URL with a token response type, catches the redirect to the callback
 * address, and reads the access token from the URL fragment. The token is then sent to the open-ID
 * network request, which also carries it back through its user-info map. On success both values
 * are set as the result with RESULT_CODE and the activity finishes; on failure, back or close, it
 * finishes without setting a result.
 */
package com.gallavan.app.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavan.app.R;
import com.gallavan.app.network.BaseNetwork;
import com.gallavan.app.network.QQUserOpenIDNetwork;
import com.gallavan.app.tool.GWDLog;

import java.util.HashMap;
import java.util.Map;

public class WebOAuthActivity extends BaseActivity implements QQUserOpenIDNetwork.Callback {
    public static final String ACCESS_TOKEN = "access_token";
    public static final String OPEN_ID = "open_id";
    /**
     * Result code set only when both token and open ID are returned; the caller must check for it.
     */
    public static final int RESULT_CODE = 10004;

    private WebView mWebView;

    ////////////////////////////////////////////////////////////////////////
    // 获取QQ OpenID回调
    ////////////////////////////////////////////////////////////////////////
    @Override
    public void qqUserOpenIDNetworkSuccess(QQUserOpenIDNetwork.Result result, Map<String, Object> userInfo) {
        // Falls back to an empty token when the user-info map lacks it; the open ID comes from the
        // network result.
        String token = "";
        if (userInfo.containsKey(ACCESS_TOKEN)) {
            token = (String) userInfo.get(ACCESS_TOKEN);
        }
        // 返回Open ID
        Intent intent = new Intent();
        Bundle data = new Bundle();
        data.putString(ACCESS_TOKEN, token);
        data.putString(OPEN_ID, result.userID);
        intent.putExtras(data);
        setResult(RESULT_CODE, intent);
        finish();
    }

    @Override
    public void qqUserOpenIDNetworkFailure(BaseNetwork.State state, Map<String, Object> userInfo) {
        finishActivity();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_oauth);
        setup();
    }

    private void getQQUserOpenID(String access_token) {
        QQUserOpenIDNetwork api = new QQUserOpenIDNetwork();
        api.setCallback(this);
        Map<String, String> params = new HashMap<>();
        params.put(ACCESS_TOKEN, access_token);
        Map<String, Object> userInfo = new HashMap<>();
        // The token goes both into the request parameters and into the user-info map, so the
        // success callback can read it back unchanged.
        userInfo.put(ACCESS_TOKEN, access_token);
        api.setUserInfo(userInfo);
        api.request(params);
    }

    private void setupWebView() {
        WebSettings webSettings = mWebView.getSettings();
        // 针对webview 1: javascript支持
        webSettings.setJavaScriptEnabled(true);
        // 针对webview 2: 在javascript中调用本地localStorage, sessionStorage失败
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        // 针对webview 3: 在javascript中调用本地数据库失败
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 日志中不输出URL片段中的token
                int hashIndex = url.indexOf('#');
                String loggedUrl = hashIndex >= 0 ? url.substring(0, hashIndex) : url;
                GWDLog.i(TAG, "shouldOverrideUrlLoading: url::" + loggedUrl);

                // 获取token
                if (url.startsWith("http://www.shop.example/user/oauth") && url.contains("#")) {
                    String info = url.split("#")[1];
                    String[] strs = info.split("&");
                    for (String str : strs) {
                        if (str.contains(ACCESS_TOKEN)) {
                            String token = str.split("=")[1];
                            GWDLog.i(TAG, "token received");
                            getQQUserOpenID(token);
                            // Returning true keeps the WebView from loading the callback page
                            // while the open ID is fetched.
                            return true;
                        }
                    }
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // The redirect_uri must match the prefix checked in shouldOverrideUrlLoading, or the token
        // is never caught.
        String url = "https://graph.qq.com/oauth2.0/authorize?" +
                "response_type=token&" +
                "client_id=YOUR_QQ_APP_ID&" +
                "redirect_uri=http://www.shop.example/user/oauth";
        mWebView.loadUrl(url);
    }

    private void finishActivity() {
        // Stops a load that is still in progress before finishing.
        if (this.mWebView.getProgress() < 100) {
            this.mWebView.stopLoading();
        }
        finish();
    }

    private void setup() {
        TextView title = (TextView) findViewById(R.id.title);
        ImageView backBtn = (ImageView) findViewById(R.id.back);
        this.mWebView = (WebView) findViewById(R.id.webview);
        title.setText("QQ登录");
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });

        this.setupWebView();
    }

    @Override
    public void onBackPressed() {
        this.finishActivity();
    }
}

/*
 * Hosts a web page in the shared web base screen and handles the messages the page posts back.
 * onCreate loads the URL passed under the Url extra, shows a loading state, or a network error
 * when offline, and wires the error page to reload; onPageFinished hides the progress bar, runs
 * every script from JSInject against the loaded page and hides the state view. Page script calls
 * postMessage through the AndroidWebView bridge, which records analytics events and routes the
 * message as a web link, an in-app route path or an app-scheme URL. A separate button opens
 * AddFollowActivity.
 */
package com.gallavan.app.user.collect.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chengfenmiao.common.util.StatusBarUtil;
import com.gallavan.app.user.databinding.UserSyncWebviewLayoutBinding;
import com.gallavan.core.bean.JSInject;
import com.gallavan.core.common.Event;
import com.gallavan.core.common.UMengCodePush;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.ui.IGWDUIConfig;
import com.gallavan.core.ui.WebBaseActivity;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.GWDNetwork;
import com.gallavan.core.util.UMengUtil;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.webview.GWDConsoleMessage;
import com.dalrarix.router.GoRouter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 京东的同步页面
 *
 */
public class SyncWebActivity extends WebBaseActivity<UserSyncWebviewLayoutBinding> {

    /**
     * Intent extra key under which the caller passes the page URL that onCreate loads.
     */
    public static final String Url = "Url";
    private String url;

    @Override
    public UserSyncWebviewLayoutBinding createViewBinding() {
        return UserSyncWebviewLayoutBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void marginTopHeight(int topHeight) {
        super.marginTopHeight(topHeight);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getViewBinding().appBar.getLayoutParams();
        layoutParams.topMargin = topHeight;
        getViewBinding().appBar.setLayoutParams(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.isDarkFont(this, true);
        url = getIntent().getStringExtra(Url);
        mWebView.loadUrl(url);

        getViewBinding().statePageView.interceptorClick();
        getViewBinding().statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.reload();
                getViewBinding().statePageView.hide();
            }
        });
        // Loading is shown first and replaced by the network-error state when no connection is
        // found; either state stays up until onPageFinished or an error-page click hides it.
        getViewBinding().statePageView.show(StatePageView.State.loading);
        if (!GWDNetwork.networkConnected(this)) {
            getViewBinding().statePageView.show(StatePageView.State.neterr);
        }
        getViewBinding().addByPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAddByPerson();
            }
        });
    }

    @Override
    protected void setUpWebView() {
        super.setUpWebView();
        // Registered under the name AndroidWebView, so page script reaches
        // SyncJsInterface.postMessage as AndroidWebView.postMessage(text); only methods marked
        // @JavascriptInterface are exposed.
        mWebView.addJavascriptInterface(new SyncJsInterface(), "AndroidWebView");
    }

    @Override
    protected void onProgressChanged(int newProgress) {
        getViewBinding().progressbar.setProgress(newProgress);
    }

    @Override
    protected void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
    }

    @Override
    public IGWDUIConfig.UIType getType() {
        return IGWDUIConfig.UIType.Collect;
    }

    @Override
    protected void onPageStarted(String url) {
        getViewBinding().progressbar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onConsoleMessage(GWDConsoleMessage consoleMessage) {
        super.onConsoleMessage(consoleMessage);
        if (consoleMessage != null) {
            String message = consoleMessage.message();
            GWDLoger.d(TAG, "onConsoleMessage: 日志：" + message);
        }
    }

    @Override
    protected void onPageFinished(String url) {
        super.onPageFinished(url);

        getViewBinding().progressbar.setVisibility(View.GONE);
        // Scripts are injected after every finished load, reloads included, and run in list order;
        // their results are ignored because no callback is given.
        List<String> scriptArr = JSInject.instance().getJsArr();
        if (scriptArr != null && !scriptArr.isEmpty()) {
            for (String script : scriptArr) {
                mWebView.evaluateJavascript(script, null);
            }
        }
        getViewBinding().statePageView.hide();
    }

    @Override
    protected boolean shouldOverrideUrlLoading(String url) {
        return false;
    }

    @Override
    protected boolean interceptorShouldOverrideUrlLoading() {
        return false;
    }

    private void onClickAddByPerson() {
        Intent intent = new Intent(SyncWebActivity.this, AddFollowActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onClickBack() {
        onBackPressed();
    }

    private class SyncJsInterface {

        @JavascriptInterface
        public void postMessage(String message) {
            GWDLoger.d(TAG, "postMessage: 获取到的信息：" + message);
            // A message that is not a JSON object, or has no isJDLogin key, throws JSONException,
            // which is only printed, so the routing checks below still run on the raw text; a JSON
            // message starts with "{" and matches none of them.
            try {
                JSONObject jsonObject = new JSONObject(message);
                String isJDLogin = jsonObject.getString("isJDLogin");
                // Only the exact string "1" counts as a successful login and records the two login
                // events.
                if ("1".equals(isJDLogin)) {
                    GWDLoger.d(TAG, "postMessage: 登录京东成功~");
                    UMengUtil.getInstance(SyncWebActivity.this).commit("1000027");
                    UMengCodePush.pushEvent(SyncWebActivity.this, Event.COLLECT_SYNC_JD_CART_LOGIN);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 含有http开头的处理
            String httpRegex = "^http[s]?://";
            Pattern httpPattern = Pattern.compile(httpRegex);
            Matcher httpMatcher = httpPattern.matcher(message);
            if (httpMatcher.find()) {
                UMengCodePush.pushEvent(SyncWebActivity.this, Event.COLLECT_SYNC_CLICK_JD_ITEM_PRODUCT);
                RouterManager.shared().updateFollow(SyncWebActivity.this, null,message, "jdWeb", 0, null);
            }else if (Pattern.compile("^/\\w+/\\w+").matcher(message).find()) {
                GoRouter.getInstance().build(message).go();
            }else if (Pattern.compile("^(gwd|gwdang)://").matcher(message).find()) {
                // Within the app-scheme branch, only the addFollowProduct path also records
                // analytics; every app-scheme message is still opened by openOfUrl.
                if (Pattern.compile("^(gwd|gallavan)://app.gallavan.com/addFollowProduct").matcher(message).find()) {
                    UMengUtil.getInstance(SyncWebActivity.this).commit("1000028");
                    UMengCodePush.pushEvent(SyncWebActivity.this, Event.COLLECT_SYNC_CLICK_JD_ITEM_PRODUCT);
                }
                RouterManager.shared().openOfUrl(SyncWebActivity.this, message);
            }

        }

    }

}

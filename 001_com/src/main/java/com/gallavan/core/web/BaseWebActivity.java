package com.gallavan.core.web;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;

import com.gallavan.core.model.WebClientModel;
import com.gallavan.core.ui.GWDBaseActivity;
import com.gallavan.core.view.webview.GWDBaseWebView;
import com.gallavan.core.view.webview.IGWDWebChromeClient;
import com.gallavan.core.view.webview.IGWDWebViewClient;
import com.wg.module_core.R;

/**
 * Base of the older web page: shows the subclass's layout, whose GWDBaseWebView (id webview) it
 * sets up, and hands the page's progress and loading events to the subclass's hooks. The web
 * client's link rules (clean product links, scripts to run, union links) come from WebClientModel.
 */
public abstract class BaseWebActivity extends GWDBaseActivity {

    protected GWDBaseWebView webView;

    protected final WebClientModel urlRewriter = new WebClientModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        webView = findViewById(R.id.webview);
        webView.setGWDWebChromeClient(new IGWDWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                onProgressUpdated(newProgress);
            }
        });
        webView.setGwdWebViewClient(new IGWDWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                return shouldOverrideUrl(url);
            }

            @Override
            public void onPageStarted(String url, Bitmap favicon) {
                BaseWebActivity.this.onPageStarted(url);
            }

            @Override
            public void onPageFinished(String url) {
                BaseWebActivity.this.onPageFinished(url);
            }
        });
        syncCookies();
        addJsBridges();
    }

    protected abstract int getLayoutId();

    protected void addJsBridges() {
    }

    protected void syncCookies() {
    }

    protected void onProgressUpdated(int newProgress) {
    }

    protected boolean shouldOverrideUrl(String url) {
        return false;
    }

    protected void onPageStarted(String url) {
    }

    protected void onPageFinished(String url) {
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.release();
        }
        super.onDestroy();
    }
}

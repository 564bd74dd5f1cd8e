package com.gallavan.core.view.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * The navigation of a GWDWebView: which links it follows and when pages start, finish or fail.
 */
public interface IGWDWebViewClient {

    /** True when the link is handled here and the view must not load it. */
    default boolean shouldOverrideUrlLoading(String url) {
        return false;
    }

    default void onPageStarted(String url, Bitmap favicon) {
    }

    default void onPageFinished(String url) {
    }

    default void onLoadResource(WebView view, String url) {
    }

    default void onPageCommitVisible(WebView view, String url) {
    }

    default void onReceivedError() {
    }

    default void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
    }
}

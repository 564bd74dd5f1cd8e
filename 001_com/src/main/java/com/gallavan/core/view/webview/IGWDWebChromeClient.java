package com.gallavan.core.view.webview;

import android.webkit.JsResult;
import android.webkit.WebView;

/**
 * What a GWDWebView's page reports while it loads: title, progress, console lines and alerts.
 */
public interface IGWDWebChromeClient {

    default void onReceivedTitle(WebView view, String title) {
    }

    default void onProgressChanged(WebView view, int newProgress) {
    }

    default void onConsoleMessage(GWDConsoleMessage consoleMessage) {
    }

    /** A JavaScript alert; by default it is confirmed at once. */
    default void onJsAlert(WebView view, String url, String message, JsResult result) {
        result.confirm();
    }
}

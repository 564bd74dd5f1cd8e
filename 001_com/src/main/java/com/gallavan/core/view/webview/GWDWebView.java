/*
 * WebView with JavaScript, DOM storage and databases enabled and a wide, zoomed-out viewport. It
 * forwards the platform callbacks to the app's own listener interfaces. The constructor installs
 * one chrome client, one web client and one download listener for the view's lifetime. Each reads
 * its matching field when an event arrives, so listeners can be set, swapped or cleared at any
 * time, and a null field drops the event. setUA adds the app's version to the user agent, and
 * backFinished lets a screen step back through the page history before closing.
 */
package com.gallavan.core.view.webview;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's web view: JavaScript and storage on, the app named in the user agent, and the page's
 * events handed to the app's own listeners.
 */
public class GWDWebView extends WebView {

    private IGWDWebChromeClient chromeClient;
    private IGWDWebViewClient webViewClient;
    private IDownloadListener downloadListener;

    public GWDWebView(Context context) {
        this(context, null);
    }

    public GWDWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public GWDWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Together these make the page follow its viewport meta width and start zoomed out to fit
        // the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (chromeClient != null) chromeClient.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (chromeClient != null) chromeClient.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                if (chromeClient != null) {
                    // The platform message is copied into the app's own GWDConsoleMessage type.
                    // Returning super keeps the default handling of the message.
                    chromeClient.onConsoleMessage(new GWDConsoleMessage(message.message(), message.sourceId(),
                            message.lineNumber(), message.messageLevel()));
                }
                return super.onConsoleMessage(message);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // With a listener set, the alert is reported as handled, so the listener must
                // confirm or cancel the JsResult. The interface's default confirms at once.
                if (chromeClient == null) return super.onJsAlert(view, url, message, result);
                chromeClient.onJsAlert(view, url, message, result);
                return true;
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With no listener, or a listener that returns false, the view loads the link
                // itself.
                return webViewClient != null && webViewClient.shouldOverrideUrlLoading(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (webViewClient != null) webViewClient.onPageStarted(url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (webViewClient != null) webViewClient.onPageFinished(url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                if (webViewClient != null) webViewClient.onLoadResource(view, url);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                if (webViewClient != null) webViewClient.onPageCommitVisible(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only failures of the main page are reported. Errors from subresources such as
                // images or scripts are ignored, and no error details are passed on.
                if (webViewClient != null && request.isForMainFrame()) webViewClient.onReceivedError();
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                if (webViewClient != null) webViewClient.doUpdateVisitedHistory(view, url, isReload);
            }
        });
        setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            if (downloadListener != null) {
                downloadListener.onDownloadStart(url, userAgent, contentDisposition, mimeType, contentLength);
            }
        });
    }

    /** Adds the app and its version to the user agent: "... /gallavan/versionCode/versionName". */
    public void setUA() {
        String ua = getSettings().getUserAgentString();
        // The marker check stops repeated calls from appending the suffix twice.
        if (ua != null && ua.contains(" /gallavan/")) return;
        try {
            PackageInfo info = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            // Example: for version code 42 and version name 2.1.0, the suffix is "
            // /gallavan/42/2.1.0".
            getSettings().setUserAgentString(ua + " /gallavan/" + info.versionCode + "/" + info.versionName);
        } catch (Exception e) {
            // If the package lookup fails, the suffix carries version 0 and an empty name.
            getSettings().setUserAgentString(ua + " /gallavan/0/");
        }
    }

    public void setGWDWebChromeClient(IGWDWebChromeClient client) {
        this.chromeClient = client;
    }

    public void setGwdWebViewClient(IGWDWebViewClient client) {
        this.webViewClient = client;
    }

    public void setGWDDownloadListener(IDownloadListener listener) {
        this.downloadListener = listener;
    }

    /** Goes back a page when it can and returns false; true when there is no page to go back to. */
    public boolean backFinished() {
        // A screen can call this on back press and close only when it returns true.
        if (canGoBack()) {
            goBack();
            return false;
        }
        return true;
    }
}

/*
 * Sets up a WebView for the app's own pages and passes its events on through small listener
 * interfaces instead of the raw WebViewClient and WebChromeClient. The constructor reads the
 * status bar height, then installs the settings, a user agent suffix, a chrome client, a page
 * client and a download handler, once. Callers attach listeners later through setters, and each
 * inner client checks its listener for null on every event. When a page finishes, a script writes
 * an app label and the status bar height onto window.gallavan. handleBack steps back through
 * history past URLs that the UrlFilter marks.
 */
package com.gallavan.app.common.widget.webview;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gallavan.app.common.util.DensityUtil;
import com.gallavan.core.net.NetworkUtil;

import java.lang.ref.WeakReference;

public class GWDWebView extends WebView {

    private String gwdLabel;
    private GwdPageListener pageListener;
    private GwdChromeListener chromeListener;
    private DownloadCallback downloadListener;
    private UrlFilter urlFilter;
    /**
     * Read once in the constructor and written into every finished page as
     * window.gallavan.statusBarHeight.
     */
    private int statusBarHeight;

    public GWDWebView(Context context) {
        this(context, null);
    }

    public GWDWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GWDWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        statusBarHeight = DensityUtil.getStatusBarHeight(context);
        initSettings();
    }

    /**
     * Builds the label "G/Android <versionName>-<versionCode>" on first use and caches it; if the
     * package lookup fails the label becomes "G/Android -0".
     */
    private String getGwdLabel() {
        if (gwdLabel == null) {
            String version = "";
            int versionCode = 0;
            try {
                versionCode = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode;
                version = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            gwdLabel = "G/Android " + version + "-" + versionCode;
        }
        return gwdLabel;
    }

    private void initSettings() {

        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // The cache mode is chosen once, from the network state at construction time; a later
        // change in connectivity does not switch it.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            // 设置缓存模式（这行代码的意思是从缓存里面加载）
            getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            // 设置缓存模式（按默认策略加载）
            getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        getSettings().setAppCacheEnabled(true);
        getSettings().setDatabaseEnabled(true);
        //是否可以获取位置信息
        getSettings().setGeolocationEnabled(true);
        String userAgent = getSettings().getUserAgentString();
        int versionCode = 0;
        String version = "";
        try {
            versionCode = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode;
            version = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Appends " /gallavan/<versionCode>/<versionName>" to the default user agent, e.g. "
        // /gallavan/0/" when the lookup fails.
        getSettings().setUserAgentString(userAgent + " /gallavan/" + versionCode + "/" + version);

        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Both callbacks read chromeListener when each event fires, so a listener set after
        // construction still receives events.
        setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (chromeListener != null) {
                    chromeListener.onProgressChanged(newProgress);
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                if (chromeListener != null) {
                    ConsoleMessageInfo messageInfo = new ConsoleMessageInfo(consoleMessage.message(), consoleMessage.sourceId(), consoleMessage.lineNumber(), consoleMessage.messageLevel());
                    chromeListener.onConsoleMessage(messageInfo);
                }
                // Returning the superclass result keeps the default console handling whether or
                // not a listener is set.
                return super.onConsoleMessage(consoleMessage);
            }
        });
        setWebViewClient(new GwdWebViewClient(this));
        setDownloadListener(new DownloadHandler(this));

    }

    public void setGWDWebChromeClient(GwdChromeListener listener) {
        chromeListener = listener;
    }

    public void setGwdWebViewClient(GwdPageListener listener) {
        pageListener = listener;
    }

    public void setGWDDownloadListener(DownloadCallback downloadListener) {
        this.downloadListener = downloadListener;
    }


    /**
     * Returns true when there is no history step to take, so the caller can handle back itself;
     * returns false after navigating back.
     */
    public boolean handleBack() {
        int backStepsCount = countBackSteps();
        if (backStepsCount > 0) {
            goBackOrForward(-backStepsCount);
        } else {
            return true;
        }
        return false;
    }

    /**
     * Walks back from the current entry while the UrlFilter marks the entry; for history A, B
     * (marked), C (current), it checks B, skips it, stops at A and returns 2. With no filter it
     * returns 1.
     */
    private int countBackSteps() {
        WebBackForwardList list = copyBackForwardList();
        int stepCount = 1;
        while (list.getCurrentIndex() - stepCount >= 0) {
            WebHistoryItem item = list.getItemAtIndex(list.getCurrentIndex() - stepCount);
            String destUrl = item.getUrl();
            if (urlFilter == null || !urlFilter.filter(destUrl)) {
                break;
            }
            stepCount += 1;
        }
        // If every earlier entry is marked, stepCount goes past the start of history, this check
        // fails and 0 is returned.
        if (canGoBackOrForward(-stepCount)) {
            return stepCount;
        }
        return 0;
    }


    /**
     * Installs the filter that countBackSteps uses to choose which history entries to skip; null
     * turns skipping off.
     */
    public void setIgwdWebViewOperat(UrlFilter gwdWebViewStrategy) {
        this.urlFilter = gwdWebViewStrategy;
    }

    private class GwdWebViewClient extends WebViewClient {

        private WeakReference<GWDWebView> viewWeakReference;

        public GwdWebViewClient(GWDWebView view) {
            viewWeakReference = new WeakReference<>(view);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load rather than going ahead with it.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (pageListener != null) {
                // The listener's answer decides: true tells the WebView not to load the URL
                // itself.
                return pageListener.onShouldOverrideUrl(url);
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (pageListener != null) {
                pageListener.onPageStarted(url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The script and the finished callback both run only while the view is still reachable
            // through the weak reference.
            GWDWebView webView = viewWeakReference.get();
            if (webView == null) {
                return;
            }
            // Reuses window.gallavan when the page already defines it as an object, and creates it
            // otherwise. statusBarHeight is set in both cases.
            String functionBody = "javascript:{'object' === typeof window.gallavan ? " +
                    "window.gallavan.versionCode='" + getGwdLabel() + "': " +
                    "window.gallavan = {versionCode:'" + getGwdLabel() + "'};" +
                    "window.gallavan.statusBarHeight=" + statusBarHeight + "}";
            // The result of the script is ignored, and the page listener is told the page finished
            // without waiting for the script.
            GWDWebView.this.evaluateJavascript(functionBody, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });

            if (pageListener != null) {
                pageListener.onPageFinished(url);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The request-based overload also fires for failed subresources, not only the main
            // page, and the listener gets no details about the error.
            super.onReceivedError(view, request, error);
            if (pageListener != null) {
                pageListener.onReceivedError();
            }
        }
    }

    private class DownloadHandler implements DownloadListener {

        private WeakReference<GWDWebView> viewWeakReference;

        public DownloadHandler(GWDWebView view) {
            viewWeakReference = new WeakReference<>(view);
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            if (downloadListener != null) {
                downloadListener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        }
    }
}

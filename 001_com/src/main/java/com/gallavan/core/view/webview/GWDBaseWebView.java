/*
 * Configures a WebView subclass once, at construction: JavaScript, DOM storage, a cache mode
 * chosen from the connectivity at that moment, and a user agent carrying the app version. WebView
 * events go to optional listeners that are set later through setters. The internal chrome, page
 * and download clients read those listener fields at event time, so listeners can be swapped after
 * construction, and each client forwards only when its listener is non-null. After every finished
 * page it injects a script that exposes the app label and status bar height to the page.
 * goBackFiltered jumps back over history entries the URL filter accepts, and release ends the
 * instance's use.
 */
package com.gallavan.core.view.webview;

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
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.GWDNetwork;

import java.lang.ref.WeakReference;

public class GWDBaseWebView extends WebView {
    /**
     * Cached result of getGwdLabel; null until the first page finishes loading.
     */
    private String gwdLabel;
    private IGWDWebChromeClient gwdChromeCallback;
    private IGWDWebViewClient pageCallback;
    private IDownloadListener downloadCallback;
    private UrlFilter urlFilter;
    /**
     * Read once in the constructor and written into the page script on every page finish, so a
     * later change of the status bar is not reflected.
     */
    private int statusBarHeight;

    public GWDBaseWebView(Context context) {
        this(context, null);
    }

    public GWDBaseWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GWDBaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        statusBarHeight = LayoutUtils.statusBarHeight(context);
        initSettings();
    }

    /**
     * Builds the label lazily and caches it, so the package lookup happens once per view. If the
     * lookup fails, versionName stays empty and versionCode 0, giving "G/Android -0"; with name
     * 1.2 and code 5 the result is "G/Android 1.2-5".
     */
    private String getGwdLabel() {
        if (gwdLabel == null) {
            int versionCode = 0;
            String versionName = "";
            try {
                versionCode = getContext().getPackageManager().getPackageInfo(
                        getContext().getPackageName(), 0).versionCode;
                versionName = getContext().getPackageManager().getPackageInfo(
                        getContext().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            gwdLabel = "G/Android " + versionName + "-" + versionCode;
        }
        return gwdLabel;
    }

    private void initSettings() {
        WebSettings settings = getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        // Connectivity is checked only here, so the cache mode stays fixed for the view's life;
        // offline, cached copies are served even when stale and the network is used only on a
        // cache miss.
        if (!GWDNetwork.networkConnected(getContext())) {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);

        settings.setGeolocationEnabled(true);

        // set user agent
        String ua = settings.getUserAgentString();
        // The platform user agent is kept and a fixed app token is appended, then the version code
        // and version name separated by slashes; code 5 and name 1.2 end it with "/5/1.2", and a
        // failed lookup gives 0 and an empty name.
        int versionCode = 0;
        String versionName = "";
        try {
            versionCode = getContext().getPackageManager().getPackageInfo(
                    getContext().getPackageName(), 0).versionCode;
            versionName = getContext().getPackageManager().getPackageInfo(
                    getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        settings.setUserAgentString(ua
                + " /gallavan/"
                + versionCode
                + "/"
                + versionName);

        // Wide viewport together with overview mode lets pages that declare a viewport wider than
        // the screen open zoomed out to fit its width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // The listener field is read on each event, so a chrome listener set after construction
        // still receives progress and console output.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (gwdChromeCallback != null) {
                    gwdChromeCallback.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                if (gwdChromeCallback != null) {
                    GWDConsoleMessage messageInfo = new GWDConsoleMessage(consoleMessage.message(), consoleMessage.sourceId(), consoleMessage.lineNumber(), consoleMessage.messageLevel());
                    gwdChromeCallback.onConsoleMessage(messageInfo);
                }
                // The default result is returned whether or not a listener exists, so forwarding
                // does not replace the default handling of the message.
                return super.onConsoleMessage(consoleMessage);
            }
        });

        setWebViewClient(new PageWebViewClient(GWDBaseWebView.this));
        setDownloadListener(new DownloadHandler(this));
    }

    /**
     * Detaches both clients and disables JavaScript so no further callbacks or scripts run, clears
     * the cache including disk files, then destroys the WebView; the instance must not be used
     * afterwards.
     */
    public void release() {
        setWebChromeClient(null);
        setWebViewClient(null);
        getSettings().setJavaScriptEnabled(false);

        clearCache(true);
        removeAllViews();
        destroy();
    }

    public void setGWDWebChromeClient(IGWDWebChromeClient callback) {
        this.gwdChromeCallback = callback;
    }

    public void setGwdWebViewClient(IGWDWebViewClient callback) {
        this.pageCallback = callback;
    }

    public void setGWDDownloadListener(IDownloadListener callback) {
        this.downloadCallback = callback;
    }

    /**
     * 返回到满足过滤条件的页面，跳过过滤器拒绝的页面；
     * 无法后退时返回 true
     */
    public boolean goBackFiltered() {
        // The back step is taken as a single jump of several entries, so the history entries in
        // between are never displayed.
        int cnt = getBackSteps();
        if (cnt > 0) {
            goBackOrForward(-cnt);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 返回需要后退的步数，无法后退时为 0
     */
    private int getBackSteps() {
        // Counts back from the entry just before the current one and keeps going while the filter
        // accepts each URL. With current index 3, entries 2 and 1 accepted and entry 0 rejected,
        // cnt ends at 3 and the jump lands on entry 0. With no filter the loop stops at once with
        // cnt 1, a plain single step back.
        int cnt = 1;
        WebBackForwardList list = copyBackForwardList();
        while (list.getCurrentIndex() - cnt >= 0) {
            String url = list.getItemAtIndex(list.getCurrentIndex() - cnt).getUrl();
            if (urlFilter == null || !urlFilter.accept(url)) {
                break;
            }
            cnt++;
        }
        // If every earlier entry is accepted, cnt reaches currentIndex + 1, which is out of range,
        // so 0 is returned; the same happens when the current entry is the first.
        if (canGoBackOrForward(-cnt)) {
            return cnt;
        } else {
            return 0;
        }
    }

    public void setIgwdWebViewOperat(UrlFilter urlFilter) {
        this.urlFilter = urlFilter;
    }

    /**
     * Forwards page events to the listener from setGwdWebViewClient; its weak reference to the
     * view is checked before script injection.
     */
    private class PageWebViewClient extends WebViewClient {
        private WeakReference<GWDBaseWebView> viewRef;

        public PageWebViewClient(GWDBaseWebView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
            // No listener is told of the error, so the page just does not load.
            handler.cancel();//证书错误时取消加载
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // When a listener is set, its answer alone decides: true keeps the WebView from
            // loading the URL, false lets it load.
            if (pageCallback != null) {
                return pageCallback.shouldOverrideUrlLoading(url);
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if (pageCallback != null) {
                pageCallback.onPageStarted(url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);

            // If the view has been collected, the method returns before injecting the script and
            // before notifying the page listener.
            if (viewRef.get() == null) return;

            // The script reuses the page's global object if one exists and otherwise creates it,
            // sets the version label, and then always sets statusBarHeight; since it runs after
            // each page finish, every newly loaded page gets both values.
            String versionCodeJS = "javascript:{'object' === typeof window.gallavan ? " + "window.gallavan.versionCode='" +
                    getGwdLabel() + "': " + "window.gallavan = {versionCode:'" +
                    getGwdLabel() + "'};" +
                    "window.gallavan.statusBarHeight=" + statusBarHeight + "}";

            evaluateJavascript(versionCodeJS, new ValueCallback() {
                @Override
                public void onReceiveValue(Object o) {
                    handleResult((String) o);
                }

                public void handleResult(String o) {

                }
            });

            // The page listener is notified only after the script has been queued.
            if (pageCallback != null) {
                pageCallback.onPageFinished(url);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            if (pageCallback != null) {
                pageCallback.onReceivedError();
            }
        }
    }

    /**
     * 下载监听
     */
    private class DownloadHandler implements DownloadListener {
        private WeakReference<GWDBaseWebView> viewRef;

        /**
         * Instantiate a new DownloadStart Listener
         *
         * @param view The current WebView
         */
        public DownloadHandler(GWDBaseWebView view) {
            this.viewRef = new WeakReference<GWDBaseWebView>(view);
        }

        /**
         * Notify the host application that a file should be downloaded
         *
         * @param url                The full url to the content that should be downloaded
         * @param userAgent          the user agent to be used for the download.
         * @param contentDisposition Content-disposition http header, if present.
         * @param mimetype           The mimetype of the content reported by the server
         * @param contentLength      The file size reported by the server
         */
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Without a listener, the download request gets no further handling here.
            if (downloadCallback != null) {
                downloadCallback.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        }
    }

}

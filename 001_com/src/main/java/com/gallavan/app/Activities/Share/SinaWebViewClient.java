/*
 * Watches a WebView during a third-party login and turns its URLs into SinaLoginListener
 * callbacks: "error=access_denied" means cancel, and "?code=" means success. Each page finish or
 * load error is passed to the optional page listener so the caller can end its loading state. A
 * code URL is swapped for an "ok!" placeholder page. pageListener may be null, but listener is
 * used without a check.
 */
package com.gallavan.app.Activities.Share;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gallavan.app.Activities.Account.ThirdPartyLoginActivity;

public class SinaWebViewClient extends WebViewClient {
    /**
     * 只用通知结束就行了。
     */
    private ThirdPartyLoginActivity.OpenThirdPartyPageListener pageListener;

    /**
     * Counts reported code URLs. After the first one it stays at 1, so later redirects that repeat
     * the code on this client are ignored.
     */
    private int index = 0;

    public interface SinaLoginListener {
        /**
         * afterRedirectUrl contains "?code=" followed by the authorization code
         */
        public void onLoginReturn(String afterRedirectUrl);

        public void onLoginCancel();
    }

    private SinaLoginListener listener;

    public SinaWebViewClient(
            ThirdPartyLoginActivity.OpenThirdPartyPageListener pageListener,
            SinaLoginListener listener) {
        this.pageListener = pageListener;
        this.listener = listener;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        // A code URL that fails to load still gets the placeholder, and the finished notice below
        // is sent either way.
        if (failingUrl.contains("?code=")) {
            view.loadData("ok!", "text/html", "utf-8");
        }
        if (pageListener != null)
            pageListener.onOpenThirdPartyPageFinished();

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (url.contains("error=access_denied")) {
            listener.onLoginCancel();
        } else if (url.contains("?code=")) {
            // only the first callback with a code is reported
            if (index == 0) {
                index++;
                view.stopLoading();
                view.clearView();
                view.loadData("ok!", "text/html", "utf-8");
                listener.onLoginReturn(url);
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        if (pageListener != null)
            pageListener.onOpenThirdPartyPageFinished();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every link is loaded in this same WebView, so redirects also pass through onPageStarted
        // here.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any SSL error cancels the load instead of proceeding.
        handler.cancel();
    }
}

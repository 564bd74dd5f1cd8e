/*
 * Base activity that hosts a GWDWebView found by the id webview and passes web events to
 * overridable hooks. onCreate sets the user agent and focus and wires the optional refresh and
 * back views, then setUpWebView installs a chrome client, a page client and a download listener.
 * Each client forwards to the matching method on this class. URL navigation first tries to open
 * app scheme URLs, as recognised by WebClientModel, in an external activity; any other case is
 * decided by the subclass. Downloads are handed to the system DownloadManager. onDestroy detaches
 * and tears down the web view before the activity's own teardown.
 */
package com.gallavan.core.ui;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.URLUtil;
import android.webkit.WebView;

import androidx.viewbinding.ViewBinding;

import com.gallavan.core.model.WebClientModel;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.param.AppParam;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.view.webview.GWDConsoleMessage;
import com.gallavan.core.view.webview.GWDWebView;
import com.gallavan.core.view.webview.IDownloadListener;
import com.gallavan.core.view.webview.IGWDWebChromeClient;
import com.gallavan.core.view.webview.IGWDWebViewClient;
import com.wg.module_core.R;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.model.Card;

public abstract class WebBaseActivity<VB extends ViewBinding> extends BaseActivity<VB> {

    public GWDWebView mWebView;
    /**
     * Created in onCreate; shouldOverrideUrlLoading still checks it for null and defers to the
     * subclass when it is missing.
     */
    protected WebClientModel mModel;

    /**
     * Written by both shouldOverrideUrlLoading and onPageStarted, so it holds whichever URL was
     * reported last.
     */
    private String loadingUrl;
    /**
     * Set by the download listener to the most recent download's URL, with contentDisposition set
     * alongside it.
     */
    private String downloadUrl;
    private String contentDisposition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModel = new WebClientModel();
        // Subclass layouts must contain a view with id webview; without it the next call fails on
        // a null reference.
        mWebView = findViewById(R.id.webview);
        mWebView.setUA();
        mWebView.requestFocus();

        mWebView.requestFocus(View.FOCUS_DOWN);

        // The refresh and back views are optional; layouts that lack them simply get no click
        // handling.
        View refreshView = findViewById(R.id.refresh_icon);
        if (refreshView != null) {
            refreshView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRefreshWeb(view);
                }
            });
        }

        setUpWebView();
        final View backBtn = findViewById(R.id.back);
        if (backBtn != null) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBack();
                }
            });
        }
    }


    protected void setUpWebView() {
        mWebView.setGWDWebChromeClient(new IGWDWebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Runs the interface's default handling first, then the activity hook.
                IGWDWebChromeClient.super.onReceivedTitle(view, title);
                WebBaseActivity.this.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                WebBaseActivity.this.onProgressChanged(newProgress);
            }

            @Override
            public void onConsoleMessage(GWDConsoleMessage consoleMessage) {
                WebBaseActivity.this.onConsoleMessage(consoleMessage);
            }
        });
        mWebView.setGwdWebViewClient(new IGWDWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                // Recorded before any branch, so getLoadingUrl reflects this URL even when the
                // subclass intercepts it.
                loadingUrl = url;
                // When a subclass opts in, the scheme handling below is skipped entirely and the
                // subclass alone decides.
                if (interceptorShouldOverrideUrlLoading()) {
                    return WebBaseActivity.this.shouldOverrideUrlLoading(url);
                }
                Log.d(TAG, "shouldOverrideUrlLoading: " + url);
                if (mModel == null) {
                    return WebBaseActivity.this.shouldOverrideUrlLoading(url);
                }

                try {
                    // Example: if isScheme accepts the URL and some installed activity resolves
                    // the ACTION_VIEW intent, that activity starts in a new task and true is
                    // returned, so the WebView does not load it. If nothing resolves, or parsing
                    // or starting throws, the subclass decides.
                    if (mModel.isScheme(url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                            return true;
                        }
                    }
                } catch (Exception e) {
                    return WebBaseActivity.this.shouldOverrideUrlLoading(url);
                }

                return WebBaseActivity.this.shouldOverrideUrlLoading(url);
            }

            @Override
            public void onPageStarted(String url, Bitmap favicon) {
                loadingUrl = url;
                WebBaseActivity.this.onPageStarted(url);
            }

            @Override
            public void onPageFinished(String url) {
                WebBaseActivity.this.onPageFinished(url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                WebBaseActivity.this.onLoadResource(view, url);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                WebBaseActivity.this.onPageCommitVisible(view, url);
            }

            @Override
            public void onReceivedError() {
                WebBaseActivity.this.onReceivedError();
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                WebBaseActivity.this.doUpdateVisitedHistory(view, url, isReload);
            }
        });
        mWebView.setGWDDownloadListener(new IDownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                downloadUrl = url;
                // Qualified with the class name because the parameter of the same name shadows the
                // field.
                WebBaseActivity.this.contentDisposition = contentDisposition;
                downloadBySystem(url, contentDisposition, mimeType);
            }
        });
    }


    private void downloadBySystem(final String url, String contentDisposition,
                                  final String mimetype) {
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(url));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Together with the Wi-Fi-only network type set below, this limits the transfer to Wi-Fi
        // connections.
        request.setAllowedOverMetered(false);
        request.setVisibleInDownloadsUi(false);
        request.setAllowedOverRoaming(true);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);

        // The name is derived from the Content-Disposition header, the URL and the MIME type. For
        // example, a URL ending in /report.pdf with no disposition header yields report.pdf.
        String fileName = URLUtil.guessFileName(url, contentDisposition,
                mimetype);
        GWDLoger.d(TAG, "FileName:{}" + fileName);

        // The file is saved under the shared public Downloads directory.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        final DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(request);
    }

    public String getLoadingUrl() {
        return loadingUrl;
    }

    protected void onPageCommitVisible(WebView view, String url) {

    }

    protected void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {

    }

    protected abstract void onPageStarted(String url);

    protected void onPageFinished(String url) {

    }

    protected void onLoadResource(WebView view, String url) {

    }

    protected void onReceivedError() {

    }

    /**
     * Returning false by default lets the built-in scheme handling run before the subclass is
     * asked.
     */
    protected boolean interceptorShouldOverrideUrlLoading() {
        return false;
    }

    protected abstract boolean shouldOverrideUrlLoading(String url);

    protected void onReceivedTitle(WebView view, String title) {

    }

    protected abstract void onProgressChanged(int newProgress);

    protected void onConsoleMessage(GWDConsoleMessage consoleMessage) {

    }

    public void onRefreshWeb(View view) {
        if (mWebView == null) {
            return;
        }
        mWebView.reload();
    }

    @Override
    protected void onDestroy() {
        // Teardown order is to detach from the parent, stop loading, disable JavaScript, clear
        // history and content, remove child views, then destroy. Any throwable from destroy is
        // swallowed so super.onDestroy still runs.
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }

            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();

            try {
                mWebView.destroy();
            } catch (Throwable ex) {

            }
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null) {
            // With a web view, the activity finishes only when backFinished returns true;
            // otherwise it stays open. Without a web view, the default back handling applies.
            if (mWebView.backFinished()) {
                finishActivity();
            }
        } else {
            super.onBackPressed();
        }
    }

    protected void finishActivity() {
        // Progress below 100 means a load is still running, so it is stopped before the activity
        // finishes.
        if (mWebView.getProgress() < 100) {
            mWebView.stopLoading();
        }
        finish();
    }

    protected void onClickBack() {
        // The back view goes through onBackPressed, so it follows the same web-view rule as the
        // system back key.
        onBackPressed();
    }

    protected void jumpToFeedback() {
        // Passes the concrete subclass name as _from_page so the feedback screen knows which page
        // it was opened from.
        Card card = GoRouter.getInstance().build("/app/feedback").withString("_from_page", this.getClass().getName());
        RouterManager.shared().startActivity(this, card, null);
    }

    protected void jumpToHome() {
        // Opens the home page with default parameters, then finishes this activity so it is not
        // left on the back stack.
        AppParam param = new AppParam.Builder().build();
        RouterManager.shared().appHomePage(this, param, null);
        this.finish();
    }

}

/*
 * An abstract activity that hosts a GWDWebView and passes its events on to subclass hooks.
 * onCreate sets the layout, creates the UrlInterceptor, binds views with ButterKnife so mWebView
 * is filled, and then wires the chrome, page and download listeners. A URL override first asks the
 * interceptor whether an external app should open the link, and otherwise leaves the decision to
 * the subclass. A download stores its URL and content disposition, requests storage permission,
 * and is queued with DownloadManager once permission is granted. onDestroy detaches and tears down
 * the web view before calling super.
 */
package com.gallavan.app.web.ui;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.URLUtil;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.gallavan.app.common.ui.CommonBaseActivity;
import com.gallavan.app.common.util.ActivityLauncher;
import com.gallavan.app.common.util.LogUtil;
import com.gallavan.app.common.widget.webview.ConsoleMessageInfo;
import com.gallavan.app.common.widget.webview.DownloadCallback;
import com.gallavan.app.common.widget.webview.GWDWebView;
import com.gallavan.app.common.widget.webview.GwdChromeListener;
import com.gallavan.app.common.widget.webview.GwdPageListener;
import com.gallavan.app.web.util.UrlInterceptor;

public abstract class WebBaseActivity extends CommonBaseActivity {

    @BindView
    public GWDWebView mWebView;
    /**
     * One request code ties checkPermissions to onPermissionGranted and onPermissionDenied, so
     * only the storage request starts a download or shows the denial toast.
     */
    private final int storagePermissionRequestCode = 1011;

    protected UrlInterceptor urlInterceptor;
    /**
     * These hold the latest download between the download callback and the permission result. A
     * second download started before permission is granted overwrites the first.
     */
    private String downloadUrl;
    private String contentDisposition;

    //当前加载的页面地址
    private String currentUrl;

    //region 页面加载状态的回调
    protected abstract void onPageStarted(String url);

    /**
     * The default does nothing, so subclasses override it only if they need it.
     */
    protected void onPageFinished(String url){};

    //OverRide intercept
    protected abstract boolean shouldOverrideUrl(String url);


    protected abstract void onProgressChanged(int progress);

    protected void onReceivedError() {
    }

    protected void onWebMessage(ConsoleMessageInfo message) {
    }

    //endregion

    protected abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up R.id.webview in it.
        // Binding must come before setupWebView, or mWebView would still be null there.
        setContentView(getLayoutResId());

        urlInterceptor = new UrlInterceptor();

        ButterKnife.bind(this);

        setupWebView();
    }

    protected void setupWebView() {
        mWebView.setGWDWebChromeClient(new GwdChromeListener() {
            @Override
            public void onProgressChanged(int progress) {
                WebBaseActivity.this.onProgressChanged(progress);
            }

            @Override
            public void onConsoleMessage(ConsoleMessageInfo message) {
                WebBaseActivity.this.onWebMessage(message);
            }
        });

        mWebView.setGwdWebViewClient(new GwdPageListener() {
            @Override
            public boolean shouldOverrideUrl(String url) {
                // The URL is recorded before the override decision, so getCurrentUrl reflects
                // links that are opened externally too.
                currentUrl = url;
                if (null == urlInterceptor)
                    return WebBaseActivity.this.shouldOverrideUrl(url);

                try {
                    // If the interceptor sends the link out and some activity resolves
                    // ACTION_VIEW, that activity is launched in a new task. Returning true stops
                    // the web view from loading the link. If nothing resolves, the subclass
                    // decides.
                    if (urlInterceptor.shouldOpenExternally(url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            ActivityLauncher.launch(WebBaseActivity.this, intent);
                            return true;
                        }
                    }
                } catch (Exception ex) {
                    // Any exception while parsing or launching falls back to the subclass
                    // decision.
                    return WebBaseActivity.this.shouldOverrideUrl(url);
                }
                return WebBaseActivity.this.shouldOverrideUrl(url);
            }

            @Override
            public void onPageStarted(String url,Bitmap icon) {
                currentUrl = url;
                WebBaseActivity.this.onPageStarted(url);
            }

            @Override
            public void onPageFinished(String url) {
                WebBaseActivity.this.onPageFinished(url);
            }

            @Override
            public void onReceivedError() {
                WebBaseActivity.this.onReceivedError();
            }
        });
        mWebView.setGWDDownloadListener(new DownloadCallback() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // These are stored because permission is granted asynchronously, and
                // onPermissionGranted reads them later.
                downloadUrl = url;
                WebBaseActivity.this.contentDisposition = contentDisposition;
                //检查权限
                checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        storagePermissionRequestCode);
            }
        });
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        if (requestCode == storagePermissionRequestCode) {
            if (TextUtils.isEmpty(downloadUrl)) {
                return;
            }
            // The MIME type is passed as null, so the file name is guessed from the URL and
            // content disposition only.
            startDownload(downloadUrl, contentDisposition, null);
        }
    }

    private void startDownload(String url, String contentDisposition, String mimeType) {
        // Permission is checked again here. If it is missing, the denied path shows the toast and
        // nothing is queued.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            onPermissionDenied(storagePermissionRequestCode);
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();
        //下载中与下载成功都显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setAllowedOverMetered(false);//计费网络下是否允许下载
        request.setVisibleInDownloadsUi(false);//系统的Download应用是否可见
        request.setAllowedOverRoaming(true);
        // The download is limited to Wi-Fi, so it waits while only mobile data is available.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        // For example, a URL ending in "/file.apk" with no disposition gives "file.apk".
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        LogUtil.log(this.TAG, "FileName:{}" + fileName);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        DownloadManager downloadManager =
                (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // The returned download id is not kept, so progress is shown only through the system
        // notification.
        downloadManager.enqueue(request);
    }

    @Override
    public void onPermissionDenied(int requestCode) {
        super.onPermissionDenied(requestCode);
        if (requestCode == storagePermissionRequestCode) {
            Toast.makeText(this, "请允许比价助手写入文件权限", Toast.LENGTH_SHORT).show();
        }
    }

    public String getCurrentUrl(){
        return this.currentUrl;
    }

    @Optional
    @OnClick
    public void onRefreshWeb(View view) {
        if (null == mWebView) {
            return;
        }
        mWebView.reload();
    }

    @Override
    protected void onDestroy() {

        if (mWebView != null) {
            // The view is removed from its parent before destroy, so it is no longer attached when
            // torn down.
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.stopLoading();

            // JavaScript is turned off and history and views are cleared before destroy. An error
            // thrown by destroy is swallowed so that super.onDestroy still runs.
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
        // When handleBack returns true, the activity finishes. Otherwise the default back handling
        // runs.
        if (mWebView != null && mWebView.handleBack()) {
            finish();
            return;
        }
        super.onBackPressed();
    }
}

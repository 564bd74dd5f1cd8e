package com.gallavan.core.view.webview;

/**
 * A download the page asked for.
 */
public interface IDownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);
}

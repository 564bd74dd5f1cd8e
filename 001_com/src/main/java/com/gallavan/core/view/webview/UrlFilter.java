package com.gallavan.core.view.webview;

/**
 * Tells the web view's filtered back navigation which history entries may be returned to.
 */
public interface UrlFilter {
    boolean accept(String url);
}

/*
 * Declares the single constant route path string for the web client.
 */
package com.gallavan.router.web;

public interface WebRouterPath {
    String WEB_UI_PATH = "/web/webclient";
}

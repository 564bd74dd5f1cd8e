/*
 * Route strings for the app's home UI and main service.
 */
package com.gallavan.router.main;

public interface HomeRouterPath {
    String HOME_UI_PATH = "/app/home";
    String AppMainService = "/app/main/service";
}

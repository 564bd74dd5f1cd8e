package com.gallavan.app.common.util;

import android.app.Application;

import com.dalrarix.router.GoRouter;

/**
 * Starts the SDKs the app needs before the agreement is answered.
 */
public class SDKManager {

    /**
     * Starts the router: every route table on the class path is loaded, so paths and services
     * resolve from here on. debug is kept for the caller's form; the router logs nothing either way.
     */
    public static void initARouter(Application application, boolean debug) {
        GoRouter.init(application);
    }
}

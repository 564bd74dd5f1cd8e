package com.gallavan.core;

import android.content.Context;

/**
 * Hands out the application's context where no other context is at hand (adapters, providers).
 * It is the Application that CommonApplication records when it is created.
 */
public class AppContext {

    private static final AppContext INSTANCE = new AppContext();

    private AppContext() {
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return CommonApplication.application;
    }
}

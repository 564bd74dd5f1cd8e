/*
 * Multidex-enabled application that keeps itself in a static field on create, runs the shared
 * initializer, and then sets the global options of the LiveEventBus event bus.
 */
package com.gallavan.commons.application;

import android.app.Application;

import androidx.multidex.MultiDexApplication;

import com.gallavan.commons.CommonInitializer;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class CommonApplication extends MultiDexApplication {

    public static Application application;
    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        CommonInitializer.initialize(this);
        LiveEventBus.config().autoClear(true).lifecycleObserverAlwaysActive(true);
    }
}

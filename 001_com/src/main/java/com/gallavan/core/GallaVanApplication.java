/*
 * Forwards activity started and resumed events from LiveEventBus to two empty hooks that
 * subclasses can override. It then initialises AppManager and registers it for activity lifecycle
 * callbacks.
 */
package com.gallavan.core;

import android.app.Activity;

import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class GallaVanApplication extends CommonApplication {


    /**
     * Static and boxed; it starts as null until something assigns it.
     */
    public static Boolean navigationBarDefaultShow;

    @Override
    public void onCreate() {
        super.onCreate();

        LiveEventBus.get("_event_activity_started", Activity.class).observe(this, new Observer<Activity>() {
            @Override
            public void onChanged(Activity activity) {
                GallaVanApplication.this.onActivityStarted(activity);
            }
        });

        LiveEventBus.get("_event_activity_resumed", Activity.class).observe(this, new Observer<Activity>() {
            @Override
            public void onChanged(Activity activity) {
                GallaVanApplication.this.onActivityResumed(activity);
            }
        });
        AppManager.shared().init(this);
        this.registerActivityLifecycleCallbacks(AppManager.shared());
    }

    /**
     * Does nothing here; an overriding subclass runs on each matching event.
     */
    protected void onActivityStarted(Activity activity) {
    }

    protected void onActivityResumed(Activity activity){

    }

}

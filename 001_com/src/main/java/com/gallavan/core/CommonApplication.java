/*
 * Application base class that, in onCreate, exposes itself through a static field, initialises
 * KeyValueService, configures LiveEventBus, and acts as a LifecycleOwner whose lifecycle is moved
 * straight to RESUMED.
 */
package com.gallavan.core;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.multidex.MultiDexApplication;

import com.gallavan.core.util.KeyValueService;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class CommonApplication extends MultiDexApplication implements LifecycleOwner {

    public static Application application ;

    /**
     * Built during field initialisation, so getLifecycle returns it even before onCreate runs.
     */
    private LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        KeyValueService.initialize(this);
        // Configured in onCreate so these settings are in place before later code posts events.
        LiveEventBus
                .config()
                .autoClear(true)
                .lifecycleObserverAlwaysActive(true);
        if (getLifecycle() != null && getLifecycle() instanceof LifecycleRegistry) {
            LifecycleRegistry lifecycleRegistry =
                    (LifecycleRegistry) getLifecycle();
            // Moving through CREATED to RESUMED marks this owner active. Observers bound to it
            // receive updates, and no code here moves it back down.
            lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
            lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
        }
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }
}

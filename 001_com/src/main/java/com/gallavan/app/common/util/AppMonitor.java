package com.gallavan.app.common.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Tells whether the app is in the foreground: it counts the activities that are started and not
 * yet stopped. Counting begins with initialize, which runs once consent is given, so an activity
 * already started then is not counted.
 */
public class AppMonitor implements Application.ActivityLifecycleCallbacks {

    private static final AppMonitor INSTANCE = new AppMonitor();

    private Application application;
    private int startedCount;

    public static AppMonitor get() {
        return INSTANCE;
    }

    /** Starts counting the activities of application; counting for an earlier application stops. */
    public synchronized void initialize(Application application) {
        if (this.application == application) {
            return;
        }
        if (this.application != null) {
            this.application.unregisterActivityLifecycleCallbacks(this);
        }
        this.application = application;
        startedCount = 0;
        application.registerActivityLifecycleCallbacks(this);
    }

    public synchronized boolean isAppForeground() {
        return startedCount > 0;
    }

    public synchronized boolean isAppBackground() {
        return !isAppForeground();
    }

    @Override
    public synchronized void onActivityStarted(@NonNull Activity activity) {
        startedCount++;
    }

    @Override
    public synchronized void onActivityStopped(@NonNull Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}

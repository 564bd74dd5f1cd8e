/*
 * Stand-in: GoRouter runtime (renamed outside router, no registry serves it). A route being built:
 * route tables commit a destination with it, callers fill extras and open it.
 */
package com.dalrarix.router.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.dalrarix.router.GoRouter;
import com.dalrarix.router.callback.GoCallback;
import com.dalrarix.router.callback.InterceptorCallback;
import com.dalrarix.router.interfaces.IInterceptor;

import java.io.Serializable;
import java.util.List;

public class Card {
    private final String path;
    private final Bundle extras = new Bundle();
    private int flags;
    private boolean greenChannel;
    private Object tag;
    private Context context;

    public Card(String path) {
        this.path = path;
    }

    public void commitActivity(Class<?> activity) {
        GoRouter.getInstance().register(path, activity);
    }

    public void commitFragment(Class<?> fragment) {
        GoRouter.getInstance().register(path, fragment);
    }

    /** Skips the interceptors. */
    public Card greenChannel() {
        greenChannel = true;
        return this;
    }

    public Card withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Card withBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public Card withInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public Card withParcelable(String key, Parcelable value) {
        extras.putParcelable(key, value);
        return this;
    }

    public Card withSerializable(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    public Card withFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getFlags() {
        return flags;
    }

    public Object getTag() {
        return tag;
    }

    public Card setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public Object go() {
        return go((Context) null, (GoCallback) null);
    }

    public Object go(Context context, GoCallback callback) {
        return navigate(context, -1, callback);
    }

    public Object go(Activity activity, int requestCode, GoCallback callback) {
        return navigate(activity, requestCode, callback);
    }

    /** Opens the activity through the caller's launcher, so its result comes back to that launcher. */
    public Object go(Context from, androidx.activity.result.ActivityResultLauncher<Intent> launcher) {
        context = from != null ? from : GoRouter.getInstance().getContext();
        Class<?> destination = GoRouter.getInstance().findRoute(path);
        if (destination == null) {
            return null;
        }
        Intent intent = new Intent(context, destination);
        intent.putExtras(extras);
        intent.addFlags(flags);
        launcher.launch(intent);
        return null;
    }

    /**
     * Finds the destination, runs the interceptors unless the green channel is set or the destination is
     * a fragment (fragments are handed out, not opened), then starts the activity (for a result when a
     * request code is given) or returns a new fragment holding the extras.
     */
    private Object navigate(Context from, int requestCode, GoCallback callback) {
        context = from != null ? from : GoRouter.getInstance().getContext();
        Class<?> destination = GoRouter.getInstance().findRoute(path);
        if (destination == null) {
            if (callback != null) {
                callback.onLost(this);
            }
            return null;
        }
        if (callback != null) {
            callback.onFound(this);
        }
        if (!greenChannel && Activity.class.isAssignableFrom(destination)) {
            Throwable[] interrupted = new Throwable[1];
            boolean[] passed = new boolean[1];
            List<IInterceptor> interceptors = GoRouter.getInstance().interceptors();
            for (IInterceptor interceptor : interceptors) {
                passed[0] = false;
                interceptor.process(this, new InterceptorCallback() {
                    @Override
                    public void onContinue(Card card) {
                        passed[0] = true;
                    }

                    @Override
                    public void onInterrupt(Card card, Throwable exception) {
                        interrupted[0] = exception != null ? exception : new IllegalStateException("interrupted");
                    }
                });
                if (interrupted[0] != null || !passed[0]) {
                    if (callback != null) {
                        callback.onInterrupt(this, interrupted[0]);
                    }
                    return null;
                }
            }
        }
        Object result = null;
        if (Activity.class.isAssignableFrom(destination)) {
            Intent intent = new Intent(context, destination);
            intent.putExtras(extras);
            intent.addFlags(flags);
            if (context instanceof Activity && requestCode >= 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        } else {
            try {
                result = destination.getDeclaredConstructor().newInstance();
                destination.getMethod("setArguments", Bundle.class).invoke(result, extras);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("GoRouter: cannot create " + destination.getName(), e);
            }
        }
        if (callback != null) {
            callback.onArrival(this);
        }
        return result;
    }
}

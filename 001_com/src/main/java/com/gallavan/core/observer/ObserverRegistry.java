package com.gallavan.core.observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The older price-protection screens' registry of the objects that hear the app's events (EventBus):
 * a screen is tracked from its creation (registered when it subscribes to any event) until it is
 * tracked again or unregistered at its end.
 */
public class ObserverRegistry {
    private static final ObserverRegistry INSTANCE = new ObserverRegistry();
    private final Set<Object> tracked = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());

    public static ObserverRegistry getInstance() {
        return INSTANCE;
    }

    public void track(Object observer) {
        if (tracked.contains(observer)) {
            unregister(observer);
            return;
        }
        tracked.add(observer);
        for (Method method : observer.getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                if (!EventBus.getDefault().isRegistered(observer)) {
                    EventBus.getDefault().register(observer);
                }
                return;
            }
        }
    }

    public void unregister(Object observer) {
        tracked.remove(observer);
        if (EventBus.getDefault().isRegistered(observer)) {
            EventBus.getDefault().unregister(observer);
        }
    }
}

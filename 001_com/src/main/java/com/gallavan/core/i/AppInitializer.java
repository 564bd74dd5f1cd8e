package com.gallavan.core.i;

import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.response.ConsumerError;
import com.gallavan.core.net.response.GWDConsumerResponse;

import java.util.LinkedHashSet;
import java.util.Set;

import io.reactivex.Observable;

/**
 * Runs requests built with ApiRequest on the app's network client, and keeps the set of API
 * classes a screen has registered before using them.
 */
public class AppInitializer {
    private static final AppInitializer INSTANCE = new AppInitializer();
    private final Set<Class<?>> services = new LinkedHashSet<>();
    private Object tag;

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public void register(Class<?> service) {
        services.add(service);
    }

    public boolean isRegistered(Class<?> service) {
        return services.contains(service);
    }

    /**
     * Files the next execute under this tag: a newer request with an equal tag cancels the older.
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    public <T> void execute(Observable<T> request, GWDConsumerResponse<T> response, ConsumerError error) {
        Object requestTag = tag;
        tag = null;
        NetWorkClient client = NetWorkClient.getInstance();
        (requestTag == null ? client : client.tag(requestTag)).call(request, response, error);
    }
}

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

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public void register(Class<?> service) {
        services.add(service);
    }

    public boolean isRegistered(Class<?> service) {
        return services.contains(service);
    }

    public <T> void execute(Observable<T> request, GWDConsumerResponse<T> response, ConsumerError error) {
        NetWorkClient.getInstance().call(request, response, error);
    }
}

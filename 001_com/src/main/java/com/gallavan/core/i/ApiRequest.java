package com.gallavan.core.i;

import com.gallavan.core.net.NetWorkManager;

/**
 * A request to the app's server, made with the current network layer (NetWorkManager): build one
 * with ApiRequestBuilder, then create the Retrofit interface of the call from it.
 */
public class ApiRequest {
    private final NetWorkManager manager;

    private ApiRequest(NetWorkManager manager) {
        this.manager = manager;
    }

    public <T> T create(Class<T> service) {
        return manager.create(service);
    }

    public static class ApiRequestBuilder {
        private boolean cache;
        private boolean loginRequired;

        /**
         * Whether the answer may come from the HTTP cache; the layer's client decides by the
         * server's cache headers, so this only records the wish.
         */
        public ApiRequestBuilder setCache(boolean cache) {
            this.cache = cache;
            return this;
        }

        /**
         * Whether the call needs a signed-in user; the server answers a call without one with its
         * not-login code, which the caller turns into its login error.
         */
        public ApiRequestBuilder setLoginRequired(boolean loginRequired) {
            this.loginRequired = loginRequired;
            return this;
        }

        public ApiRequest build() {
            return new ApiRequest(new NetWorkManager.Build().needSign(false).builder());
        }
    }
}

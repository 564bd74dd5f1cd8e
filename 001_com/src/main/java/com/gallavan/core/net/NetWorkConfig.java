/*
 * Holds one process-wide OkHttp client builder and one Retrofit builder, which every
 * NetWorkManager reads and changes. Timeouts, interceptors and redirect settings written by one
 * manager therefore stay in place for the next one. shared() creates the holder lazily, and the
 * Retrofit base URL is the APP host over https.
 */
package com.gallavan.core.net;

import com.gallavan.core.net.helper.DefaultOkHttpHelper;
import com.gallavan.core.net.helper.DefaultRetrofitHelper;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class NetWorkConfig {

    /**
     * volatile makes the double-checked locking in shared() publish only a fully constructed
     * instance.
     */
    private static volatile  NetWorkConfig config;
    public static NetWorkConfig shared(){
        if (config == null){
            synchronized (NetWorkConfig.class){
                if (config == null){
                    config = new NetWorkConfig();
                }
            }
        }
        return config;
    }

    private OkHttpClient.Builder okHttpClientBuilder = new DefaultOkHttpHelper().initOkHttpBuilder();
    private Retrofit.Builder retrofitBuilder;
    private NetWorkConfig(){
        retrofitBuilder = new DefaultRetrofitHelper().initRetrofitBuilder();
        retrofitBuilder.baseUrl(Urls.toString(Urls.Scheme.HTTPS, Urls.Host.APP));
    }
    /**
     * Drops the OkHttp builder so the next getOkHttpClientBuilder() call starts again from
     * DefaultOkHttpHelper defaults; the Retrofit builder is kept.
     */
    public void reset(){
        okHttpClientBuilder = null;
    }
    public OkHttpClient.Builder getOkHttpClientBuilder() {
        if (okHttpClientBuilder == null){
            okHttpClientBuilder = new DefaultOkHttpHelper().initOkHttpBuilder();
        }
        return okHttpClientBuilder;
    }

    public Retrofit.Builder getRetrofitBuilder() {
        if (retrofitBuilder == null){
            retrofitBuilder = new DefaultRetrofitHelper().initRetrofitBuilder();
        }
        return retrofitBuilder;
    }
}

/*
 * Creates Retrofit builders that try the scalars converter before Gson, so String and primitive
 * bodies skip JSON parsing; RxJava 2 calls run asynchronously through enqueue.
 */
package com.gallavan.core.net.helper;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class DefaultRetrofitHelper implements RetrofitHelper {
    @Override
    public Retrofit.Builder initRetrofitBuilder() {
        return new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync());
    }
}

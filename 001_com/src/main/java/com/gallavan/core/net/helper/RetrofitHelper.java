/*
 * Contract for making a Retrofit builder with its converters and call adapters set.
 */
package com.gallavan.core.net.helper;

import retrofit2.Retrofit;

public interface RetrofitHelper {

    Retrofit.Builder initRetrofitBuilder();
}

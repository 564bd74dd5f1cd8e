/*
 * Asks app/BrandTag for the tags matching a typed word, sent as query w, and hands them to a
 * Callback either as a TagsResult or as an error. The request is built through ApiRequest and run
 * by AppInitializer.execute. A reply without data is thrown as a DataException from the response
 * handler, and the error callback passes failures on with a null result.
 */
package com.gallavan.app.brand.provider;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.gallavan.core.exception.DataException;
import com.gallavan.core.i.ApiRequest;
import com.gallavan.core.i.AppInitializer;
import com.gallavan.core.net.response.ErrorCallback;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.ResponseCallback;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The brand names the server suggests for what is typed in the brand search (app/BrandTag).
 */
public class BrandTagApi {

    @Keep
    public static class TagsResult {
        public String[] tags;
    }

    public interface Callback {
        void onResult(TagsResult result, Exception error);
    }

    private interface Api {
        @GET("app/BrandTag")
        Observable<GWDTResponse<TagsResult>> fetchTags(@Query("w") String word);
    }

    /**
     * An empty word asks nothing and gives an empty result at once.
     */
    public void fetchTags(String from, Callback callback) {
        // Without a callback there is nobody to tell, so no request is sent.
        if (callback == null) return;
        if (TextUtils.isEmpty(from)) {
            // The tags array of this empty result is null, not a zero-length array, so callers
            // must check it before reading.
            callback.onResult(new TagsResult(), null);
            return;
        }
        Observable<GWDTResponse<TagsResult>> request = new ApiRequest.ApiRequestBuilder().build().create(Api.class).fetchTags(from);
        ErrorCallback errorCallback = new ErrorCallback() {
            @Override
            public void onError(Exception error) {
                callback.onResult(null, error);
            }
        };
        AppInitializer.getInstance().execute(request, new ResponseCallback<GWDTResponse<TagsResult>>() {
            @Override
            public void onResponse(GWDTResponse<TagsResult> response) throws Exception {
                // The reply code is not checked here, so any reply carrying data is passed on as a
                // result.
                if (response == null || response.data == null) {
                    throw new DataException();
                }
                callback.onResult(response.data, null);
            }
        }, errorCallback);
    }
}

/*
 * Fetches and uploads a user's preferred keywords over signed HTTP requests, and reports the
 * results through one of two callback interfaces. Each request builds a Retrofit service from the
 * private Api interface and tags it with an id from a lazily created GWDData. It then hands the
 * Observable to NetWorkClient with a success consumer and a NetWorkError handler.
 * PreferWordResponse turns a fetched word list into a single FilterItem tree before it reaches the
 * caller.
 */
package com.gallavan.core.provider;

import com.gallavan.core.exception.DataException;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.model.GWDData;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.NetWorkError;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * @Des: 偏好关键词
 */
@Deprecated
public class PreferWordProvider {
    /**
     * Created on first use by getUniqId and then reused, so both requests made through one
     * provider send the id from the same GWDData.
     */
    private GWDData gwdData;

    /**
     * 拉取偏好详情识别词
     */
    public void requestPreferWords(OnGetPreferWordCallback callback){
        String uniqId = getUniqId();
        Observable<PreferWordResponse> observable = new NetWorkManager.Build()
                .needSign(true)
                .builder()
                .create(Api.class)
                .getPreferWords(uniqId);
        NetWorkClient.getInstance().call(observable,new GWDConsumerResponse<PreferWordResponse>(){
            @Override
            public void response(PreferWordResponse response) throws Exception {
                // A null body, or a word list that is null or empty, counts as a data error.
                // toPreferWord returns null in both list cases, so DataException is thrown instead
                // of handing the callback an empty result.
                if (response == null) { throw new DataException(); }
                FilterItem preferWord = response.toPreferWord();
                if (preferWord == null) { throw new DataException(); }
                // Callbacks are optional; success passes a null exception and failure passes a
                // null item.
                if (callback != null) {
                    callback.onPreferWordGetDone(preferWord, null);
                }
            }
        }, new NetWorkError(){
            @Override
            public void onFailer(Exception e) {
                if (callback != null) {
                    callback.onPreferWordGetDone(null, e);
                }
            }
        });
    }

    /**
     * 上传用户喜好识别词
     */
    public void setPreferWords(String usrWord, OnSetPreferWordCallback callback) {
        String uniqId = getUniqId();
        Observable<GWDTResponse<Object>> observable = new NetWorkManager.Build()
                .needSign(true)
                .builder()
                .create(Api.class)
                .setPreferWords(uniqId,usrWord);
        NetWorkClient.getInstance().call(observable, new GWDConsumerResponse<GWDTResponse<Object>>() {
            @Override
            public void response(GWDTResponse<Object> objectGWDTResponse) throws Exception {
                if (objectGWDTResponse == null)  { throw new DataException(); }
                // Any response code other than 1 is treated as a failed upload, even when a body
                // arrived.
                if (objectGWDTResponse.code != 1) { throw new DataException(); }
                if (callback != null) {
                    callback.onPreferWordUpload(null);
                }
            }
        }, new NetWorkError() {
            @Override
            public void onFailer(Exception e) {
                if (callback != null) {
                    callback.onPreferWordUpload(e);
                }
            }
        });
    }

    private String getUniqId() {
        if (gwdData == null) {
            gwdData = new GWDData();
        }
        return gwdData.getId();
    }


    private interface Api {
        @GET("/app/PreferWords")
        Observable<PreferWordResponse> getPreferWords(@Query("uniq-id") String uniqId);

        /**
         * The id goes in the query string and the words go in the form field words, so the request
         * body is form-encoded.
         */
        @POST("app/PreferWords?ope=set")
        @FormUrlEncoded
        Observable<GWDTResponse<Object>> setPreferWords( @Query("uniq-id") String uniqId,
             @Field("words")String userWords);
    }


    public interface OnGetPreferWordCallback {
        void onPreferWordGetDone(FilterItem item, Exception e);
    }

    public interface OnSetPreferWordCallback {
        void onPreferWordUpload(Exception e);
    }

    public static class PreferWordResponse {
        public List<String> list;

        /**
         * Puts every word under one root item named preferWord. For example, list ["a","b"] gives
         * a root with two subitems, each using its word for both constructor arguments, while an
         * empty list yields null.
         */
        public FilterItem toPreferWord() {
            List<FilterItem> subFilterItem = toSubPreferWords();
            if (subFilterItem == null) { return null; }
            if (subFilterItem.isEmpty()) { return null; }

            FilterItem rootItem = new FilterItem("preferWord","preferWord");
            rootItem.subitems = subFilterItem;
            return rootItem;
        }

        private List<FilterItem> toSubPreferWords() {
            if (list == null) { return null; }
            List<FilterItem> filterItemList = new ArrayList<>();
            for (String word : list) {
                filterItemList.add(new FilterItem(word,word));
            }
            return filterItemList;
        }
    }
}

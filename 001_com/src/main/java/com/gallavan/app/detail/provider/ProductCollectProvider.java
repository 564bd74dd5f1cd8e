/*
 * Checks, adds and deletes a product in the user's collection through the UserCollection
 * endpoints, and reports each outcome to a callback supplied by the caller. Each public method
 * builds a string parameter map, creates the call from CollectionApi with a fresh RequestBuilder,
 * and passes it to ApiClient along with two objects. One is a handler for the parsed Response. The
 * other is an error consumer that reports failures with a null result. The handler checks the
 * Response envelope and throws NetResponse on any problem (or NotLoginException, when adding); on
 * success it calls the callback with a null error. Only the check call is tagged.
 */
package com.gallavan.app.detail.provider;

import android.support.annotation.Keep;

import b.a.f_2;

import com.gallavan.core.net.ApiClient;
import com.gallavan.core.net.RequestBuilder;
import com.gallavan.core.net.response.NetResponse;
import com.gallavan.core.net.response.NotLoginException;
import com.gallavan.core.net.response.Response;
import com.gallavan.core.net.response.ResponseConsumer;
import com.gallavan.core.net.response.ResponseHandler;

import d.c.d_2;
import d.c.e;
import d.c.f;
import d.c.k;
import d.c.o;
import d.c.u;

import java.util.HashMap;

public class ProductCollectProvider {

    public void checkCollection(String dpId, CheckCallback callback) {
        HashMap<String, String> params = new HashMap<>(2);
        params.put("dp_id", dpId);

        // The map travels as the single parameter of fetchDetail.
        f_2<Response<CollectionIdResponse>> o = new RequestBuilder.Builder().build().create(CollectionApi.class).fetchDetail(params);
        ResponseConsumer err = new ResponseConsumer() {
            @Override
            public void accept(NetResponse error) {
                if (callback != null) {
                    callback.onResult(null, error);
                }
            }
        };
        // Success requires a non-null response, a code equal to 1 and non-null data.
        ResponseHandler handler = new ResponseHandler() {
            @Override
            public void response(Object obj) throws Exception {
                handle((Response<CollectionIdResponse>) obj);
            }

            public void handle(Response<CollectionIdResponse> response) throws Exception {
                if (response == null) {
                    throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
                }
                if (response.code == null) {
                    throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
                }
                // Unlike add and delete, a code other than 1 is passed on with the server's own
                // code and message. A reply with code 5 and msg "x" becomes NetResponse(5, "x").
                if (response.code != 1) {
                    throw new NetResponse(response.code, response.msg);
                }
                if (response.data == null) {
                    throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
                }
                CollectionIdResponse collectionIdResponse = response.data;
                if (collectionIdResponse == null) {
                    throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
                }
                if (callback != null) {
                    callback.onResult(collectionIdResponse, null);
                }
            }
        };

        // The tag embeds the product id, so dpId "123" gives "check_collection_by{123}".
        ApiClient.getInstance()
                .tag(String.format("check_collection_by{%s}", dpId))
                .execute(o, handler, err);
    }

    public void addCollection(String dpId, String title, String url, String photoUrl,
                              Double price, Double promoPrice,
                              Double lowPrice, Double highPrice,
                              AddCallback callback) {
        HashMap<String, String> params = new HashMap<>(2);
        params.put("dp_id", dpId);
        params.put("title", title);
        params.put("url", url);
        params.put("img", photoUrl);
        // price is sent only when present, while promo_price is always sent. A null promo price is
        // replaced by 0 and then promoted to double, so it goes out as "0.0".
        if (price != null) {
            params.put("price", String.valueOf(price));
        }
        params.put("promo_price", String.valueOf(promoPrice != null ? promoPrice : 0));
        // _pp carries the low and high price joined by a comma: 9.9 and 19.9 give "9.9,19.9", and
        // a missing high price leaves "9.9,". Without a low price the key is omitted, even when a
        // high price is given.
        if (lowPrice != null) {
            if (highPrice != null) {
                params.put("_pp", lowPrice + "," + highPrice);
            } else {
                params.put("_pp", lowPrice + ",");
            }
        }

        f_2<Response<CollectionIdResponse>> o = new RequestBuilder.Builder().build().create(CollectionApi.class).add(params);
        ResponseConsumer err = new ResponseConsumer() {
            @Override
            public void accept(NetResponse error) {
                if (callback != null) {
                    callback.onResult((CollectionIdResponse)null, error);
                }
            }
        };
        ResponseHandler handler = new ResponseHandler() {
            @Override
            public void response(Object obj) throws Exception {
                handle((Response<CollectionIdResponse>) obj);
            }

            public void handle(Response<CollectionIdResponse> response) throws Exception {
                if (response == null) {
                    throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
                }
                // The login check comes before the code check, so a not-logged-in reply surfaces
                // as NotLoginException rather than the generic error.
                if (response.isNotLogin()) {
                    throw new NotLoginException();
                }
                if (response.code == null) {
                    throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
                }
                // Any code other than 1 is reported as PARSE_ERROR with an empty message, and the
                // server's message is dropped.
                if (response.code != 1) {
                    throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
                }
                if (response.data == null) {
                    throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
                }
                CollectionIdResponse collectionIdResponse = response.data;
                if (collectionIdResponse == null) {
                    throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
                }
                if (callback != null) {
                    callback.onResult(collectionIdResponse, null);
                }
            }
        };
        ApiClient.getInstance().execute(o, handler, err);
    }

    public void deleteCollection(String collectionId, DeleteCallback callback) {
        // A null id returns at once, and the callback is never called.
        if (collectionId == null) {
            return;
        }

        HashMap<String, String> params = new HashMap<>(2);
        // Sent as the single value of collection_ids.
        params.put("collection_ids", collectionId);

        f_2<Response<CollectionIdResponse>> o = new RequestBuilder.Builder().build().create(CollectionApi.class).delete(params);
        ResponseConsumer err = new ResponseConsumer() {
            @Override
            public void accept(NetResponse error) {
                if (callback != null) {
                    callback.onCollectionId(null, error);
                }
            }
        };
        ResponseHandler handler = new ResponseHandler() {
            @Override
            public void response(Object obj) throws Exception {
                handle((Response<CollectionIdResponse>) obj);
            }

            public void handle(Response<CollectionIdResponse> response) throws Exception {
                if (response == null) {
                    throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
                }
                if (response.code == null) {
                    throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
                }
                // Success needs only code 1; the reply's data is not read, and the callback gets
                // back the id that was passed in.
                if (response.code != 1) {
                    throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
                }
                if (callback != null) {
                    callback.onCollectionId(collectionId, null);
                }
            }
        };
        ApiClient.getInstance().execute(o, handler, err);
    }

    /**
     * Each method pairs a path string and a "base_url:user" marker with its parameter map. add and
     * delete share the same set of annotations, which differs from the set on fetchDetail.
     */
    private interface CollectionApi {
        @f(a = "UserCollection/Detail")
        @k(a = "base_url:user")
        f_2<Response<CollectionIdResponse>> fetchDetail(@u HashMap<String, String> params);

        @o(a = "UserCollection/Add")
        @k(a = "base_url:user")
        @e
        f_2<Response<CollectionIdResponse>> add(@d_2 HashMap<String, String> params);

        @o(a = "UserCollection/Delete")
        @k(a = "base_url:user")
        @e
        f_2<Response<CollectionIdResponse>> delete(@d_2 HashMap<String, String> params);
    }

    @Keep
    @SuppressWarnings("unused")
    public static class NetworkResult {
        public Integer code;
        public String msg;
    }

    @Keep
    @SuppressWarnings("unused")
    public static class CollectionIdResponse {
        public String id;

        public NotifierResponse notifier;

        /**
         * Gives null when the reply has no notifier.
         */
        public Double getFollowPrice() {
            if (notifier == null) {
                return null;
            }
            return notifier.threshold;
        }

        /**
         * Gives 0 when the reply has no notifier.
         */
        public int getFollowSite() {
            if (notifier == null) {
                return 0;
            }
            return notifier.site;
        }
    }

    @Keep
    public class NotifierResponse {
        public Double threshold;
        public Integer type;
        public int site;

        private NotifierResponse() {}
    }

    /**
     * onCollectionId is the only method deleteCollection uses. AddCallback and CheckCallback add
     * onResult, which addCollection and checkCollection call, yet implementers of those two must
     * still provide onCollectionId.
     */
    private interface IdCallback {
        void onCollectionId(String collectionId, NetResponse error);
    }

    public interface DeleteCallback extends IdCallback {}

    public interface AddCallback extends IdCallback {
        void onResult(CollectionIdResponse response, NetResponse error);
    }

    public interface CheckCallback extends IdCallback {
        void onResult(CollectionIdResponse response, NetResponse error);
    }
}

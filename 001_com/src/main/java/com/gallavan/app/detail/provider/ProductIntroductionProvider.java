/*
 * Loads the introduction of a product in one or more rounds with the server. loadIntroduction
 * starts requestIntroduction with no step or body. When the response carries source data, that
 * data goes straight to the callback. When the response carries only an api URL, fetchBody
 * downloads that URL as text, using headers built from api_opts. The text is then compressed with
 * ZipUtil, and requestIntroduction runs again with the returned step and the compressed body.
 * Rounds repeat until a response carries source, lacks both fields, or fails. Result and its
 * nested classes then turn the source part into Shop, image URL and ImagePage models.
 */
package com.gallavan.app.detail.provider;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import b.a.f_2;

import com.gallavan.app.common.model.Size;
import com.gallavan.app.common.util.LogUtil;
import com.gallavan.app.detail.model.ImagePage;
import com.gallavan.app.detail.model.Shop;
import com.gallavan.core.net.ApiClient;
import com.gallavan.core.net.RequestBuilder;
import com.gallavan.core.net.response.NetResponse;
import com.gallavan.core.net.response.Response;
import com.gallavan.core.net.response.ResponseConsumer;
import com.gallavan.core.net.response.ResponseHandler;
import com.gallavan.core.util.ZipUtil;

import d.c.d_2;
import d.c.e;
import d.c.f;
import d.c.k;
import d.c.o;
import d.c.x;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductIntroductionProvider {

    /**
     * Called once per load, with either a Result whose source is non-null or an error. The
     * intermediate api rounds never reach it.
     */
    public interface IntroductionCallback {
        void onResult(Result data, @Nullable NetResponse error);
    }

    /**
     * url travels as dp_id and title as tag. Both are captured so that later rounds resend them
     * unchanged.
     */
    public void loadIntroduction(String url, String title, final IntroductionCallback callback) {
        requestIntroduction(url, title, null, null, callback);
    }

    /**
     * TextUtils.isEmpty treats null and empty strings alike. So on the first round step and body
     * are left out, and an empty title sends no tag. dp_id is always put, even when url is null.
     */
    private void requestIntroduction(final String url, final String title, String step, String body, final IntroductionCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dp_id", url);
        if (!TextUtils.isEmpty(step)) {
            params.put("step", step);
        }
        if (!TextUtils.isEmpty(title)) {
            params.put("tag", title);
        }
        if (!TextUtils.isEmpty(body)) {
            params.put("body", body);
        }

        RequestBuilder.Builder builder = new RequestBuilder.Builder();
        f_2<Response<Result>> networkCall = builder
                .setFlag(true)
                .build()
                .create(IntroductionApi.class)
                .fetchIntroduction(params);

        // Failures of this request are logged and reported to the caller, as are failures of the
        // raw body fetch.
        ResponseConsumer errConsumer = new ResponseConsumer() {
            @Override
            public void accept(@NonNull NetResponse error) {
                LogUtil.logError(error);
                if (callback != null) {
                    callback.onResult(null, error);
                }
            }
        };

        ResponseHandler handler = new ResponseHandler<Response<Result>>() {
            @Override
            public void response(Response<Result> response) throws Exception {
                // A missing response or code becomes UNCONNECTION. A code other than 1 is passed
                // on with the server's own code and msg. Missing data becomes EMPTY.
                if (response == null) {
                    throw new NetResponse(NetResponse.ErrorCode.UNCONNECTION, "");
                }
                if (response.code == null) {
                    throw new NetResponse(NetResponse.ErrorCode.UNCONNECTION, "");
                }
                if (response.code != 1) {
                    throw new NetResponse(response.code, response.msg);
                }
                if (response.data == null) {
                    throw new NetResponse(NetResponse.ErrorCode.EMPTY, "");
                }

                // source wins over api. If both are null, an empty error is reported.
                if (response.data.source != null) {
                    // 详情接口返回
                    if (callback != null) {
                        callback.onResult(response.data, null);
                    }
                } else if (response.data.api != null) {
                    // API 接口返回
                    ResponseHandler handler = new ResponseHandler<String>() {
                        @Override
                        public void response(String body) throws Exception {
                            LogUtil.log("ProductIntroductionProvider old body is " + body);
                            String zipBode = ZipUtil.zip(body);
                            LogUtil.log("ProductIntroductionProvider zip body is " + zipBode);
                            // Re-enters the whole request with the step from this response and the
                            // compressed body, so the next response goes through the same branches
                            // again. For example, a first round answering with api and step s2
                            // leads to a second request carrying step=s2 and the zipped text as
                            // body.
                            requestIntroduction(url, title, response.data.step, zipBode, callback);
                        }
                    };
                    // Body-fetch failures go to the same callback, but without the
                    // LogUtil.logError call that the outer consumer makes.
                    ResponseConsumer errConsumer = new ResponseConsumer() {
                        @Override
                        public void accept(@NonNull NetResponse error) {
                            if (callback != null) {
                                callback.onResult(null, error);
                            }
                        }
                    };
                    // headers() returns null when api_opts is missing, and that null is handed to
                    // RequestBuilder.headers as it is.
                    fetchBody(response.data.api, response.data.headers(), errConsumer, handler);
                } else {
                    throw new NetResponse(NetResponse.ErrorCode.EMPTY, "");
                }
            }
        };

        // Uses a fresh ApiClient instead of the shared instance, tagged with url, title and step
        // joined by spaces. String.format prints a null step as null, so a first round for url u
        // and title t is tagged "u t null".
        new ApiClient()
                .setTag(String.format("%s %s %s", url, title, step))
                .request(networkCall, handler, errConsumer);
    }

    /**
     * asString makes the call yield the raw response text, which the handler then compresses. The
     * URL comes from the api field of the server response, not from a fixed path.
     */
    private void fetchBody(String url, Map<String, String> headers, final ResponseConsumer errConsumer, final ResponseHandler<String> handler) {
        f_2<String> networkCall = new RequestBuilder.Builder()
                .headers(headers)
                .asString()
                .build()
                .create(IntroductionApi.class)
                .fetchRawBody(url);
        ApiClient.getInstance().request(networkCall, handler, errConsumer);
    }

    /**
     * Payload of the introduction endpoint. step and api drive another round, source holds the
     * finished content, and api_opts supplies the headers for the body fetch.
     */
    @Keep
    public static class Result {
        public String step;
        public String api;
        public Integer is_api;
        public SourceResult source;
        public java.util.List<ApiOpts> api_opts;

        /**
         * Builds one header per ApiOpts entry in list order, so a repeated k keeps its last v. A
         * missing list gives null; an empty list gives an empty map.
         */
        public Map<String, String> headers() {
            if (api_opts == null) {
                return null;
            }
            Map<String, String> headers = new HashMap<>();
            for (ApiOpts item : api_opts) {
                headers.put(item.k, item.v);
            }
            return headers;
        }

        @Keep
        private class ApiOpts {
            public String k;
            public String v;
        }

        /**
         * These converters each return null when source is missing. toImageUrls returns the list
         * held by source itself, not a copy.
         */
        public Shop toShop() {
            if (source == null)
                return null;
            return source.toShop();
        }

        public List<String> toImageUrls() {
            if (source == null)
                return null;
            return source.itemImages;
        }

        public List<ImagePage> toImagePages() {
            if (source == null) {
                return null;
            }
            return source.toImagePages();
        }

        @Keep
        private class SourceResult {
            public List<Page> pages;
            public List<Evaluates> evaluates;
            public ShopResult shop;
            public List<String> itemImages;

            public Shop toShop() {
                if (shop == null) {
                    return null;
                }
                Shop item = shop.toShop();
                item.evaluates = toEvaluates();
                return item;
            }

            /**
             * Maps each entry one to one in list order. It gives null for a missing list and an
             * empty list for an empty one.
             */
            private List<Shop.Evaluate> toEvaluates() {
                if (evaluates == null) {
                    return null;
                }
                List<Shop.Evaluate> items = new ArrayList<>();
                for (Evaluates item : evaluates) {
                    items.add(item.toEvaluate());
                }
                return items;
            }

            public List<ImagePage> toImagePages() {
                if (pages == null) {
                    return null;
                }
                List<ImagePage> imagePages = new ArrayList<>();
                for (Page item : pages) {
                    imagePages.add(item.toPage());
                }
                return imagePages;
            }

            @Keep
            private class Evaluates {
                public String title;
                public String score;
                public String text;

                public Shop.Evaluate toEvaluate() {
                    return new Shop.Evaluate(title, score, text);
                }
            }

            @Keep
            private class ShopResult {
                public String deeplink;
                public Integer site_id;
                public String logo;
                public String name;
                public String url;

                /**
                 * name and url become shopName and shopUrl. deliveryText is a favicon image URL
                 * formatted from site_id: for example, site_id 12 gives a path ending in 12.png.
                 * It stays null when there is no site_id.
                 */
                public Shop toShop() {
                    Shop shop = new Shop();
                    shop.shopName = this.name;
                    shop.shopUrl = this.url;
                    shop.deliveryText = site_id == null ? null : String.format("http://cdn.pricetracker.example/images/favicon/%d.png", site_id);
                    return shop;
                }
            }

            @Keep
            private class Page {
                public String url;
                public SizeResult size;

                /**
                 * A missing size, or a size lacking w or h, yields an ImagePage with a null size.
                 */
                public ImagePage toPage() {
                    return new ImagePage(url, size == null ? null : size.toSize());
                }

                @Keep
                private class SizeResult {
                    public Integer w;
                    public Integer h;
                    public Size toSize() {
                        if (w == null || h == null) {
                            return null;
                        }
                        return new Size(w, h);
                    }
                }
            }
        }
    }

    private interface IntroductionApi {
        @e
        @k(a = "base_url:app")
        @o(a = "app/ProductIntroduction")
        f_2<Response<Result>> fetchIntroduction(@d_2 Map<String, String> params);

        @f
        f_2<String> fetchRawBody(@x String url);
    }
}

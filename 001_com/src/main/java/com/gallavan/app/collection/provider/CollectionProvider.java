/*
 * Wraps three user-collection endpoints: listing saved products with optional filter options,
 * fetching a tip count, and deleting collections. Each public method builds a string parameter
 * map, creates a call from CollectionApi, and passes it to ApiClient with a success handler and an
 * error consumer. The handlers check the response envelope and throw a NetResponse for any
 * unexpected shape instead of calling back. Nested @Keep response classes map the list payload
 * into CollectionItem and FilterItem objects. fetchCount shares state across calls through
 * SharedPreferences: it stores the server's time, which the next call sends back as "t".
 */
package com.gallavan.app.collection.provider;

import android.content.SharedPreferences;
import android.support.annotation.Keep;
import android.text.TextUtils;

import b.a.f_2;

import com.gallavan.app.GallaVan;
import com.gallavan.app.collection.model.CollectionItem;
import com.gallavan.app.common.model.FilterItem;
import com.gallavan.app.common.model.Market;
import com.gallavan.app.common.util.PriceFormatter;
import com.gallavan.app.detail.model.ProductPromo;
import com.gallavan.core.util.ItemJoiner;
import com.gallavan.core.net.ApiClient;
import com.gallavan.core.net.RequestBuilder;
import com.gallavan.core.net.response.LoginRequiredException;
import com.gallavan.core.net.response.NetResponse;
import com.gallavan.core.net.response.Response;
import com.gallavan.core.net.response.ResponseConsumer;
import com.gallavan.core.net.response.ResponseHandler;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionProvider {
    /**
     * Holds the last tip timestamp. It is opened once in the constructor from GallaVan.context, so
     * that context must be set before any provider is created.
     */
    private SharedPreferences prefs;

    private final String prefsName = "_coupon_p_n";
    private final String couponTimeKey = "_coupon_t";

    public CollectionProvider() {
        // Mode 0 is Context.MODE_PRIVATE, so only this app reads the file.
        prefs = GallaVan.context.getSharedPreferences(prefsName, 0);
    }

    /**
     * Every value is sent as a query string. An empty or null tab is sent as "default"; null where
     * and tag are left out rather than sent empty.
     */
    public void fetchCollections(String page, String pageSize, String where, boolean requestOptions, String tab, String tag, ListCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tab", TextUtils.isEmpty(tab) ? "default" : tab);
        params.put("pg", page);
        params.put("ps", pageSize);
        if (where != null) {
            params.put("w", where);
        }
        if (tag != null) {
            params.put("tag", tag);
        }
        // Options are asked for only when no tag is given. For example, requestOptions true with
        // tag "x" sends no "opt", though the handler below still calls toFilters.
        if (requestOptions && tag == null) {
            params.put("opt", "options");
        }
        // The raw Map cast lets the HashMap<String, String> match the interface's Map parameter.
        f_2<Response<ListResponse>> c = new RequestBuilder.Builder().setFlag(true).build().create(CollectionApi.class).listCollections((Map) params);
        ResponseConsumer error = new ResponseConsumer() {
            @Override
            public void accept(NetResponse e) {
                // On failure both lists are null and only the error is passed on.
                if (callback != null) callback.onList(null,null, e);
            }
        };
        ResponseHandler<Response<ListResponse>> response = new ResponseHandler<Response<ListResponse>>() {
            @Override
            public void response(Response<ListResponse> response) throws Exception {
                if (response == null) {
                    throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
                }

                if (response.code == null) throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
                // -1 is checked before data, so a login-required reply with no data raises
                // LoginRequiredException, not a parse error.
                if (response.code == -1) throw new LoginRequiredException(response.code, "重新登录");

                if (response.data == null) {
                    throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
                }

                // Reached only with non-null data, so a non-1 code that carries data is still
                // treated as a parse error.
                if (response.code != 1) throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
                List<CollectionItem> collectionItems = response.data.toProducts();
                // Filters are built only when the caller asked for them; otherwise the callback
                // gets null even if the response has aggr.
                List<FilterItem> filterItems = requestOptions ? response.data.toFilters() : null;
                if (callback != null) callback.onList(collectionItems, filterItems, null);
            }
        };
        ApiClient.getInstance().request(c, response, error);
    }

    public void fetchCount(final CountCallback callback) {
        HashMap<String, String> params = new HashMap<>(2);
        // Sends the stored server time, or "0" when nothing has been stored yet, as on the first
        // call after install.
        params.put("t", String.valueOf(prefs.getLong(couponTimeKey, 0)));
        f_2<Response<CollectionTipResponse>> c = new RequestBuilder.Builder().build().create(CollectionApi.class).fetchTip(params);
        ResponseConsumer error = new ResponseConsumer() {
            @Override
            public void accept(NetResponse e) {
                if (callback != null) callback.onCount(null, e);
            }
        };
        ResponseHandler<Response<CollectionTipResponse>> response = new ResponseHandler<Response<CollectionTipResponse>>() {
            @Override
            public void response(Response<CollectionTipResponse> response) throws Exception {
                if (response == null) {
                    throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
                }
                // The not-login check runs before the code checks, so that case surfaces as
                // LoginRequiredException.
                if (response.isNotLogin()) {
                    throw new LoginRequiredException();
                }

                if (response.code == null) throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
                if (response.code != 1) throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
                if (response.data == null) throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");

                int num = response.data.num;
                long time = response.data.time;

                // The new time is saved only after code 1 and non-null data, so failed calls keep
                // the previous timestamp.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong(couponTimeKey, time);
                // commit writes synchronously, so the timestamp is stored before the callback runs
                // and any fetch it triggers sends the new value.
                editor.commit();

                if (callback != null) callback.onCount(num, null);
            }
        };
        ApiClient.getInstance().request(c, response, error);
    }

    public void deleteCollections(String collectionIds, final ResultCallback callback) {
        // Null or empty ids are rejected locally with code 1 and no request is made.
        if (collectionIds == null || collectionIds.isEmpty()) {
            if (callback != null) callback.onResult(null, new InvalidParamException(1, ""));
            return;
        }

        HashMap<String, String> params = new HashMap<>(2);
        // The ids string is passed through unchanged as one form field.
        params.put("collection_ids", collectionIds);
        f_2<Response<CollectionIdResponse>> c = new RequestBuilder.Builder().build().create(CollectionApi.class).deleteCollection(params);
        ResponseConsumer error = new ResponseConsumer() {
            @Override
            public void accept(NetResponse e) {
                if (callback != null) callback.onResult(null, e);
            }
        };
        ResponseHandler<Response<CollectionIdResponse>> response = new ResponseHandler<Response<CollectionIdResponse>>() {
            @Override
            public void response(Response<CollectionIdResponse> response) throws Exception {
                if (response == null) {
                    throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
                }

                if (response.code == null) throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
                if (response.code != 1) throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");

                // The result given to the caller is the response code, always 1 here; the
                // response's id data is not read.
                if (callback != null) callback.onResult(response.code, null);
            }
        };

        ApiClient.getInstance().request(c, response, error);
    }

    /**
     * A NetResponse with code 0 and a null description. The protected constructor limits creation
     * to subclasses and this package.
     */
    public static class NotLoginException extends NetResponse {
        protected NotLoginException() {
            super(0, (String) null);
        }
    }

    /**
     * Used by deleteCollections to report empty input without a network call.
     */
    public static class InvalidParamException extends NetResponse {
        public InvalidParamException(int errorCode, String errorDesc) {
            super(errorCode, errorDesc);
        }
    }

    /**
     * On success error is null and collections is null only when the server sent no list; items is
     * null unless options were requested and aggr was present.
     */
    public interface ListCallback {
        void onList(List<CollectionItem> collections, List<FilterItem> items, NetResponse error);
    }

    /**
     * count is the server's num on success and null on failure.
     */
    public interface CountCallback {
        void onCount(Integer count, NetResponse error);
    }

    /**
     * result is null whenever error is set.
     */
    public interface ResultCallback {
        void onResult(Object result, NetResponse error);
    }

    @Keep
    private static class KeyWordResponse {
        public String aid;
        public Integer amount;

        public FilterItem toItem() {
            // Builds the label as aid plus the count in parentheses. For example, aid "a1" and
            // amount 5 give "a1(5)"; a missing amount gives "a1(null)".
            FilterItem item = new FilterItem(aid, aid + "(" + amount + ")");
            // keyPath "aggr" ties each child to the parent filter built in AggrResponse.
            item.keyPath = "aggr";
            return item;
        }
    }

    @Keep
    private static class AggrResponse {
        public List<KeyWordResponse> keyword;

        /**
         * Returns one parent FilterItem keyed "aggr" whose subitems are the keywords in server
         * order, or null when there are none.
         */
        public FilterItem toFilters() {
            if (keyword == null || keyword.isEmpty()) {
                return null;
            }
            List<FilterItem> items = new ArrayList<>();
            for (KeyWordResponse aggr : keyword) {
                items.add(aggr.toItem());
            }
            FilterItem filters = new FilterItem("aggr", "筛选");
            filters.subitems = items;
            return filters;
        }
    }

    @Keep
    @SuppressWarnings("WeakerAccess")
    private class NotifierResponse {
        public Integer site;
        public Double threshold;
        public Integer type;
    }

    @Keep
    @SuppressWarnings("WeakerAccess")
    private class PriceResponse {
        public Double collected;
        public Double last;
        public Double lowest;
        public Double plus;
        public Double promo_collected;
    }

    @Keep
    @SuppressWarnings("WeakerAccess")
    private class TipResponse {
        public Double change;
        public String text;
        public Integer type;
    }

    @Keep
    @SuppressWarnings("WeakerAccess")
    private class PromoListResponse {
        public String tag;
        public String text;

        /**
         * Copies tag and text as they are; null values pass through.
         */
        public ProductPromo.PromoInfo toInfo() {
            return new ProductPromo.PromoInfo(this.tag, this.text);
        }
    }

    @Keep
    @SuppressWarnings("WeakerAccess")
    private class PromoResponse {
        public Double current_price;
        public Double origin_price;
        public List<PromoListResponse> promo_list;
        public String promo_text;

        /**
         * Keeps server order and returns null, not an empty list, when there are no promos.
         */
        public List<ProductPromo.PromoInfo> toPromoInfos() {
            if (this.promo_list == null || this.promo_list.isEmpty()) {
                return null;
            }

            List<ProductPromo.PromoInfo> promoInfos = new ArrayList<>();
            for (PromoListResponse listResponse : this.promo_list) {
                promoInfos.add(listResponse.toInfo());
            }
            return promoInfos;
        }
    }

    @Keep
    private static class ProductItemResponse {
        public Integer comment_cnt;
        public String coupon_tag;
        public String dp_id;
        public String id;
        public String img;
        @SuppressWarnings("WeakerAccess")
        public NotifierResponse notifier;
        public String origin_url;
        public PriceResponse price;
        public PromoResponse promo;
        public String share_url;
        public String site_icon;
        public Integer site_id;
        public String site_name;
        public int stock;
        public String time;
        public TipResponse tip;
        public String title;
        public String url;
        public String url_crc;

        /**
         * Items without dp_id yield null, and ListResponse.toProducts skips them.
         */
        public CollectionItem toProduct() {
            if (dp_id == null) {
                return null;
            }

            CollectionItem product = new CollectionItem(dp_id);
            product.setCollectionId(id);
            product.setTitle(title);
            product.setImageUrl(img);
            product.setCouponTag(coupon_tag);
            product.setUrl(url);
            product.stock = stock;
            // Stock 0 marks the item sold out with 1; any other stock, such as 3, clears the flag
            // to null.
            product.setStkOut(stock == 0 ? 1 : null);
            product.setCommentsCount(comment_cnt);
            product.setUnionUrl(origin_url);
            product.setShareUrl(share_url);

            // The market is attached only when an icon URL exists; a site name or id without an
            // icon is dropped.
            if (site_icon != null) {
                Market market = new Market(site_id);
                market.setName(site_name);
                market.setIconUrl(site_icon);
                product.setMarket(market);
            }

            if (price != null) {
                product.setPrice(price.last);
                product.setCollectPrice(price.collected);
                product.setMemberPrice(price.plus);
                // Sets the original price from whatever getPrice returns after price.last was
                // stored.
                product.setOriginalPrice(product.getPrice());
            }

            if (tip != null) {
                product.setDownInfo(tip.text);
            }

            if (promo != null) {
                // The daoshou price is set even when it is null or not positive; only the
                // recommend text below requires a positive value.
                product.setDaoshouPrice(promo.current_price);
                product.setCurrentPromoInfos(promo.toPromoInfos());

                if (promo.current_price != null && promo.current_price > 0) {
                    // Joins the non-empty promo texts with commas
                    String promoInfoText = (promo.promo_list == null || promo.promo_list.isEmpty()) ? "" : new ItemJoiner(promo.promo_list) {
                        @Override
                        protected String getText(Object o) {
                            return textOf((PromoListResponse) o);
                        }

                        @Override
                        protected boolean filter(Object o) {
                            return hasText((PromoListResponse) o);
                        }

                        protected boolean hasText(PromoListResponse response) {
                            return response != null && !TextUtils.isEmpty(response.text);
                        }

                        protected String textOf(PromoListResponse response) {
                            return response.text;
                        }
                    }.join(new ItemJoiner.JoinOptions(","));

                    // For current_price 12.5 and promo texts "a", "" and "b", the result is "到手价:"
                    // plus PriceFormatter.format(12.5), then " ； " and "a,b".
                    product.setRecommend(String.format("到手价:%s ； ", PriceFormatter.format(promo.current_price)) + promoInfoText);
                }
            }

            return product;
        }
    }

    @Keep
    public static class ListResponse {
        public AggrResponse aggr;
        public List<ProductItemResponse> list;

        /**
         * Returns null when the server sent no list; otherwise returns the converted items in
         * order, without those that lacked dp_id.
         */
        public List<CollectionItem> toProducts() {
            if (this.list == null) {
                return null;
            }

            List<CollectionItem> products = new ArrayList<>();
            for (ProductItemResponse item : this.list) {
                CollectionItem product = item.toProduct();
                if (product != null) {
                    products.add(product);
                }
            }
            return products;
        }

        /**
         * Returns null when aggr is absent; otherwise returns a one-element list holding whatever
         * aggr.toFilters returns.
         */
        public List<FilterItem> toFilters() {
            List<FilterItem> filters = new ArrayList<>();
            if (aggr == null) return null;
            filters.add(aggr.toFilters());
            return filters;
        }
    }

    @Keep
    @SuppressWarnings("WeakerAccess")
    private class CollectionIdResponse {
        public String id;
    }

    @Keep
    @SuppressWarnings("WeakerAccess")
    private class CollectionTipResponse {
        /**
         * These primitive fields cannot be null, so the handler reads them without a null check
         * once data itself is checked.
         */
        public int num;
        public long time;
    }

    /**
     * Each endpoint sends the header base_url:user. The two GETs take query maps, and the delete
     * POST sends its map as form fields.
     */
    private interface CollectionApi {
        @Headers("base_url:user")
        @GET("UserCollection/List")
        f_2<Response<ListResponse>> listCollections(@QueryMap Map<String, String> map);

        @Headers("base_url:user")
        @GET("UserCollection/Tip")
        f_2<Response<CollectionTipResponse>> fetchTip(@QueryMap HashMap<String, String> map);

        @Headers("base_url:user")
        @FormUrlEncoded
        @POST("UserCollection/Delete")
        f_2<Response<CollectionIdResponse>> deleteCollection(@FieldMap HashMap<String, String> map);
    }
}

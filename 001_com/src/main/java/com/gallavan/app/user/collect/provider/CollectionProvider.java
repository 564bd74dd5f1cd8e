/*
 * Wraps the user-collection endpoints (view counts, a paged list with filters, a new-item tip and
 * deletion) behind listener-style methods. Each public method builds an ApiRequest, creates the
 * Retrofit CollectionApi from it, and passes the resulting Observable to the AppInitializer
 * singleton with a ResponseCallback and an ErrorCallback. The private response classes mirror the
 * server JSON and convert it into app models: ProductItemResponse becomes CollectionProduct with
 * an attached Notify, and AggrResponse and KeyWordResponse become FilterItem trees. The only state
 * kept between calls is a private SharedPreferences file. loadCollectTip reads the last tip
 * timestamp from it when building the request and overwrites it after a successful response.
 */
package com.gallavan.app.user.collect.provider;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Keep;

import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Notify;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.app.user.collect.model.CollectionProduct;
import com.gallavan.core.AppManager;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.exception.ServerException;
import com.gallavan.core.i.ApiRequest;
import com.gallavan.core.i.AppInitializer;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.net.response.ErrorCallback;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.LoginException2;
import com.gallavan.core.net.response.ResponseCallback;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * @Description 收藏夹接口
 */
public class CollectionProvider {

    /**
     * Tip payload. num is handed to the listener as the count, and time is stored under
     * "_coupon_t" and sent back as the "t" query on the next tip request.
     */
    @Keep
    private class CollectionTipResponse {
        public int num;
        public long time;
    }

    @Keep
    private class CollectionIdResponse {
        public String id;
    }

    /**
     * View-count payload. Both getters turn a missing view object or a missing count into 0, so
     * callers never see null.
     */
    @Keep
    private class ViewData {
        public View view;
        /**
         * Reports cnt_2, which loadViewCount passes as the second listener argument, downCount.
         */
        public int getDownCount() {
            View v = this.view;
            int count = 0;
            if (v != null && v.cnt_2 != null) {
                count = v.cnt_2;
            }
            return count;
        }
        /**
         * Reports cnt_1, which loadViewCount passes as the first listener argument, pCount.
         */
        public int getPCount() {
            View v = this.view;
            int count = 0;
            if (v != null && v.cnt_1 != null) {
                count = v.cnt_1;
            }
            return count;
        }

        @Keep
        private class View {
            public Integer cnt_1;
            public Integer cnt_2;
        }
    }

    /**
     * One page of the collection list, plus optional aggregation data used to build the filter UI.
     */
    @Keep
    public static class ListResponse {
        public Integer cnt;
        public Integer cnt2;
        public List<ProductItemResponse> list;
        public AggrResponse aggr;

        /**
         * The count reported to listeners comes from cnt2, and a missing cnt2 gives 0.
         */
        public int getCount() { return cnt2 == null ? 0 : cnt2; }
        /**
         * A null list gives null, which loadList treats as a DataException. Items without a dp_id
         * are dropped, so the result can be empty even when the list is not. keepPred becomes the
         * isNormal flag of toProduct.
         */
        public List<CollectionProduct> toProducts(boolean keepPred) {
            if (list == null) { return null; }
            List<CollectionProduct> products = new ArrayList<>();
            for (ProductItemResponse i : list) {
                CollectionProduct p = i.toProduct(keepPred);
                if (p == null) { continue; }
                products.add(p);
            }
            return products;
        }
        /**
         * A missing aggr gives null. Otherwise the result always has exactly one element: the
         * keyword filter, or a placeholder when no keywords came back.
         */
        public List<FilterItem> toFilters() {
            List<FilterItem> filters = new ArrayList<>();
            if (aggr == null) { return null; }
            FilterItem aggrFilter = aggr.toFilters();
            if (aggrFilter != null) {
                filters.add(aggrFilter);
            } else {
                // Placeholder used when the keyword list is null or empty. It holds a single
                // disabled "全部" child that is toggled on, so the filter bar still shows a selected
                // option.
                FilterItem ft = new FilterItem("aggr", "筛选");
                List<FilterItem> subItems = new ArrayList<>();
                FilterItem allItem = new FilterItem("", "全部");
                allItem.setEnable(false);
                subItems.add(allItem);
                ft.subitems = subItems;
                ft.singleToggleChild(allItem, true);
                filters.add(ft);
            }
            return filters;
        }
        /**
         * Builds the same FilterItem as aggr.toFilters(), but with no placeholder fallback, so it
         * is null when there are no keywords.
         */
        public FilterItem toKeyword() {
            if (aggr == null) { return null; }
            return aggr.toKeyword();
        }
    }

    /**
     * Price-drop tip. type and change feed Notify.Tip, change is also set on the Notify itself,
     * and text becomes the product's down info.
     */
    @Keep
    private class TipResponse {
        public Integer type;
        public Double change;
        public String text;
    }

    /**
     * Second tip block, read from the JSON key "tip_2" and copied field by field into Notify.Tip2.
     */
    @Keep
    private class Tip2Response {
        public Integer type;
        public Boolean first;
        public Double value;
    }

    @Keep
    private class NotifierResponse {
        public Integer mode;
        public Integer site;
        public Double threshold;
        public Integer type;
        public Notify toNotify() {
            Notify notifier = new Notify();
            notifier.setThreshold(threshold);
            // The server site code is inverted: 1 maps to 0, and any other value, including null,
            // maps to 1. For example, site=1 gives 0 and site=2 gives 1.
            notifier.setSite(site != null && site == 1 ? 0 : 1);
            notifier.setMode(mode);
            return notifier;
        }
    }

    /**
     * Price block. last supplies the current, list and original prices of the product, collected
     * supplies the collect price, and plus supplies the member price.
     */
    @Keep
    private class PriceResponse {
        public Double last;
        public Double lowest;
        public Double collected;
        public Double plus;
        public Double promo_collected;
    }

    @Keep
    private class PromoListResponse {
        public String tag;
        public String text;

        public PromoInfo toInfo() { return new PromoInfo(tag, text); }
    }

    @Keep
    private class PromoResponse {
        public List<PromoListResponse> promo_list;
        public String promo_text;
        public Double origin_price;
        public Double current_price;
        /**
         * A null or empty promo_list gives null, not an empty list. Each call builds a new list,
         * so the two calls in toProduct give the product two separate lists.
         */
        public List<PromoInfo> toPromoInfos() {
            if (promo_list == null || promo_list.isEmpty()) { return null; }
            List<PromoInfo> promoInfoList = new ArrayList<>();
            for (PromoListResponse plr : promo_list) {
                promoInfoList.add(plr.toInfo());
            }
            return promoInfoList;
        }
    }


    /**
     * One collected item as returned by UserCollection/List.
     */
    @Keep
    private static class ProductItemResponse {
        public String id;
        public String dp_id;
        public String url;
        public String url_crc;
        public String img;
        public String title;
        public String coupon_tag;
        public String site_name;
        public String site_icon;
        public String mall_name;
        public String share_url;
        public Integer site_id;
        public PriceResponse price;
        public TipResponse tip;
        @com.google.gson.annotations.SerializedName("tip_2")
        public Tip2Response tip2;
        public int stkout;
        public int stock;
        public Long comment_cnt;
        public String origin_url;
        public NotifierResponse notifier;
        public String time;
        public PromoResponse promo;

        /**
         * Returns null when dp_id is missing, and ListResponse.toProducts skips that item. Every
         * product built here is marked both followed and collected, because it comes from the
         * user's collection. isNormal selects notify type 1 (true) or 2 (false).
         */
        public CollectionProduct toProduct(boolean isNormal) {
            if (dp_id == null) { return null; }
            CollectionProduct product = new CollectionProduct(dp_id);
            product.setCollectionId(id);
            product.setFollowed(true);
            product.setCollected(true);
            product.setTitle(title);
            product.setImageUrl(img);
            product.setCouponTag(coupon_tag);
            product.setTime(time);
            product.setUrl(url);
            product.setStkOut(stkout);
            product.setCommentsCount(comment_cnt);
            product.setUnionUrl(origin_url);
            product.setShareUrl(share_url);
            // A Notify is always attached, even without a server notifier, so the time, type
            // and tip2 data below always have a target.
            Notify notifier = this.notifier != null ? this.notifier.toNotify() : null;
            if (notifier == null) {
                notifier = new Notify();
            }
            // The tip's change is stored twice: on the Notify directly and inside its drop-info
            // Tip.
            if (tip != null) {
                notifier.setChange(tip.change);
                //下降信息
                Notify.Tip info = new Notify.Tip();
                info.setType(tip.type);
                info.setChange(tip.change);
                notifier.setDropInfo(info);
            }
            notifier.setTime(this.time);
            // loadList passes stype == 1 here, so stype 1 gives notify type 1 and any other stype
            // gives 2.
            notifier.setNotifyType(isNormal ? 1 : 2);
            product.setNotify(notifier);
            // A Market is attached only when site_icon is present. Without an icon the product has
            // no market, even if site_id and site_name are set.
            if (site_icon != null) {
                Market market = new Market(site_id);
                market.setSiteName(site_name);
                market.setShopName(mall_name);
                market.setIconUrl(site_icon);
                product.setMarket(market);
            }
            // Original price is read back from the product after setPrice, so it equals
            // price.last. For example, last=99.0 makes price, list price and original price all
            // 99.0.
            if (price != null) {
                product.setPrice(price.last);
                product.setListPrice(price.last);
                product.setCollectPrice(price.collected);
                product.setMemberPrice(price.plus);
                product.setOriginalPrice(product.getPrice());
            }
            if (tip != null) {
                product.setDownInfo(tip.text);
            }
            // tip2 goes onto the same Notify already set on the product, then setNotify is called
            // again with it.
            if (tip2 != null) {
                if (notifier == null) {
                    notifier = new Notify();
                }
                Notify.Tip2 tip2Info = new Notify.Tip2();
                tip2Info.type = tip2.type;
                tip2Info.first = tip2.first;
                tip2Info.value = tip2.value;
                notifier.setTip2Info(tip2Info);
                product.setNotify(notifier);
            }
            // 设置促销文案
            if (promo != null) {
                // current_price fills both the promotion price and the list promo price, and the
                // promo infos are set for both the current and the list views.
                product.setPromotionPrice(promo.current_price);
                product.setListPromoPrice(promo.current_price);
                product.setCurrentPromoInfos(promo.toPromoInfos());
                product.setListPromoInfos(promo.toPromoInfos());
                product.setRecommend(promo.promo_text);
            }
            return product;
        }
    }

    /**
     * Keyword aggregation. toFilters and toKeyword build identical "aggr" items and both return
     * null for a null or empty keyword list.
     */
    @Keep
    private static class AggrResponse {
        public List<KeyWordResponse> keyword;

        public FilterItem toFilters() {
            if (keyword == null || keyword.isEmpty()) { return null; }
            FilterItem aggr = new FilterItem("aggr", "筛选");
            List<FilterItem> subItems = new ArrayList<>();
            for (KeyWordResponse kw : keyword) {
                subItems.add(kw.toItem());
            }
            aggr.subitems = subItems;
            return aggr;
        }

        public FilterItem toKeyword() {
            if (keyword == null) { return null; }
            if (keyword.isEmpty()) { return null; }
            FilterItem aggr = new FilterItem("aggr", "筛选");
            List<FilterItem> subItems = new ArrayList<>();
            for (KeyWordResponse kw : keyword) {
                subItems.add(kw.toItem());
            }
            aggr.subitems = subItems;
            return aggr;
        }
    }

    @Keep
    private static class KeyWordResponse {
        public String aid;
        public Integer amount;

        /**
         * The label joins aid and amount by string concatenation. For example, aid "abc" with
         * amount 12 gives "abc(12)", and a null amount gives "abc(null)". value is aid and keyPath
         * is "aggr", matching the parent item's key.
         */
        public FilterItem toItem() {
            FilterItem item = new FilterItem(aid, aid + "(" + amount + ")");
            item.value = aid;
            item.keyPath = "aggr";
            return item;
        }
    }

    /**
     * ApiException with a caller-chosen code. deleteCollection uses it with code 1 to reject empty
     * input before any request is sent.
     */
    public static class CollectionError extends ApiException {
        public CollectionError(int code, String message) { super(code, message); }
    }

    /**
     * Retrofit service. Every endpoint carries the same base_url:user header.
     */
    private interface CollectionApi {
        @Headers("base_url:user")
        @GET("UserCollection/View")
        Observable<GWDTResponse<ViewData>> getView(@Query("t") String t);

        /**
         * pg and ps are passed as strings. options adds extra query parameters (tag, opt) built by
         * loadList.
         */
        @Headers("base_url:user")
        @GET("UserCollection/List")
        Observable<GWDTResponse<ListResponse>> getList(@Query("pg") String pg,
                                             @Query("ps") String ps,
                                             @Query("tab") String sortTab,
                                             @Query("w") String keyword,
                                             @Query("stype") int stype,
                                             @QueryMap Map<String, String> options);

        /**
         * Sends the caller's id string unchanged as the form field collection_ids.
         */
        @Headers("base_url:user")
        @FormUrlEncoded
        @POST("UserCollection/Delete")
        Observable<GWDTResponse<CollectionIdResponse>> deleteItems(@Field("collection_ids") String items);

        @Headers("base_url:user")
        @GET("UserCollection/Tip")
        Observable<GWDTResponse<CollectionTipResponse>> getTip(@Query("t") String t);
    }

    /**
     * Private preferences file "_coupon_p_n". This class reads and writes only the "_coupon_t"
     * key.
     */
    private SharedPreferences prefs;
    /**
     * Needs AppManager's shared context to be available when the provider is constructed.
     */
    public CollectionProvider() {
        this.prefs = AppManager.shared().sharedContext().getSharedPreferences("_coupon_p_n", Context.MODE_PRIVATE);
    }

    public interface ViewCountListener {
        /**
         * pCount comes from cnt_1 and downCount from cnt_2. On failure both are 0 and e is set.
         */
        void onCounts(int pCount, int downCount, Exception e);
    }

    /**
     * Needs login. On error both counts are 0 and the exception is passed on. A code other than 1,
     * or missing data, is thrown as DataException instead of being reported as counts.
     */
    public void loadViewCount(ViewCountListener listener) {
        ApiRequest.ApiRequestBuilder requestBuilder = new ApiRequest.ApiRequestBuilder();
        requestBuilder.setLoginRequired(true);
        ApiRequest apiRequest = requestBuilder.build();
        CollectionApi api = apiRequest.create(CollectionApi.class);

        // Retrofit leaves out a @Query parameter whose value is null, so this request is sent
        // without t.
        Observable<GWDTResponse<ViewData>> observable = api.getView(null);
        ErrorCallback errorCallback = new ErrorCallback() {
            @Override
            public void onError(Exception e) {
                if (listener != null) {
                    listener.onCounts(0, 0, e);
                }
            }
        };
        AppInitializer.getInstance().execute(observable, new ResponseCallback<GWDTResponse<ViewData>>() {
            @Override
            public void onResponse(GWDTResponse<ViewData> response) throws Exception {
                if (response == null) { throw new DataException(); }
                // Only code 1 counts as success. Any other code, with or without data, becomes a
                // DataException rather than a ServerException.
                if (response.code != 1) { throw new DataException(); }
                ViewData vc = response.data;
                if (vc == null) { throw new DataException(); }
                if (listener != null) {
                    listener.onCounts(vc.getPCount(), vc.getDownCount(), null);
                }
            }
        }, errorCallback);
    }

    /**
     * On success both methods are called for the same page, onResultWithFilters first. On error
     * both are also called, with null data and the exception.
     */
    public interface ListListener {
        void onResultWithFilters(List<CollectionProduct> products, int count, List<FilterItem> filters, Exception e);
        void onResultWithKeyword(List<CollectionProduct> products, int count, FilterItem keyword, Exception e);
    }

    /**
     * tag, when given, becomes the "tag" query option. "opt=options" is added only when aggr is
     * set and tag is null. For example, aggr true with tag "x" sends only tag=x, while aggr true
     * with no tag sends opt=options.
     */
    public void loadList(String pg, String ps, String keyword, boolean aggr, String sortTab, String tag, int stype, ListListener listener) {
        Map<String, String> options = new HashMap<>();
        if (tag != null) {
            options.put("tag", tag);
        }
        if (aggr && tag == null) {
            options.put("opt", "options");
        }
        ApiRequest.ApiRequestBuilder requestBuilder = new ApiRequest.ApiRequestBuilder();
        requestBuilder.setLoginRequired(true);
        ApiRequest apiRequest = requestBuilder.build();
        CollectionApi api = apiRequest.create(CollectionApi.class);

        Observable<GWDTResponse<ListResponse>> observable = api.getList(pg, ps, sortTab, keyword, stype, options);
        ErrorCallback errorCallback = new ErrorCallback() {
            @Override
            public void onError(Exception e) {
                // Both listener methods get the same error, so a listener that implements only one
                // path still sees failures.
                if (listener != null) { listener.onResultWithFilters(null, 0, null, e); }
                if (listener != null) { listener.onResultWithKeyword(null, 0, null, e); }
            }
        };
        AppInitializer initializer = AppInitializer.getInstance();
        // Sets a tag on the shared AppInitializer before execute. Null parts are written as
        // "null", so tag null, keyword "abc" and sortTab "new" give "null,abc,new".
        initializer.setTag(tag + "," + keyword + "," + sortTab);
        initializer.execute(observable, new ResponseCallback<GWDTResponse<ListResponse>>() {
            @Override
            public void onResponse(GWDTResponse<ListResponse> response) throws Exception {
                if (response == null) { throw new DataException(); }
                // The not-login check runs first so logged-out responses surface as
                // LoginException2. code is checked for null before it is unboxed in the
                // comparison below.
                if (response.isNotLogin()) { throw new LoginException2(); }
                if (response.code == null) { throw new DataException(); }
                // Missing data is checked before the code, so a failing code with no data gives
                // DataException, not ServerException.
                if (response.data == null) { throw new DataException(); }
                if (response.code != 1) { throw new ServerException(response.code, response.msg); }
                // stype == 1 sets the notify type of every product on this page.
                List<CollectionProduct> products = response.data.toProducts(stype == 1);
                if (products == null) { throw new DataException(); }
                // An empty page, including one where every item lacked a dp_id, is reported as a
                // DataException instead of an empty result.
                if (products.isEmpty()) { throw new DataException(); }
                // Filters and keyword are built only when aggr was requested. Even then either can
                // be null when the response has no aggregation data.
                List<FilterItem> filters = aggr ? response.data.toFilters() : null;
                if (listener != null) {
                    listener.onResultWithFilters(products, response.data.getCount(), filters, null);
                }
                FilterItem keyword = aggr ? response.data.toKeyword() : null;
                if (listener != null) {
                    listener.onResultWithKeyword(products, response.data.getCount(), keyword, null);
                }
            }
        }, errorCallback);
    }

    public interface CollectTipListener {
        void onTip(Integer collected, Exception e);
    }

    /**
     * Does not require login. It sends the timestamp saved by the previous successful call, and 0
     * on the first call.
     */
    public void loadCollectTip(CollectTipListener listener) {
        ApiRequest.ApiRequestBuilder requestBuilder = new ApiRequest.ApiRequestBuilder();
        requestBuilder.setLoginRequired(false);
        ApiRequest apiRequest = requestBuilder.build();
        CollectionApi api = apiRequest.create(CollectionApi.class);

        Observable<GWDTResponse<CollectionTipResponse>> observable = api.getTip(String.valueOf(prefs.getLong("_coupon_t", 0)));
        ErrorCallback errorCallback = new ErrorCallback() {
            @Override
            public void onError(Exception e) {
                if (listener != null) { listener.onTip(null, e); }
            }
        };
        AppInitializer initializer = AppInitializer.getInstance();
        initializer.setTag("collectTip");
        initializer.execute(observable, new ResponseCallback<GWDTResponse<CollectionTipResponse>>() {
            @Override
            public void onResponse(GWDTResponse<CollectionTipResponse> response) throws Exception {
                if (response == null) { throw new DataException(); }
                if (response.isNotLogin()) { throw new LoginException2(); }
                if (response.code == null) { throw new DataException(); }
                // Unlike loadList, the code is checked before data, so a failing code gives
                // ServerException even when data is missing.
                if (response.code != 1) { throw new ServerException(response.code, response.msg); }
                if (response.data == null) { throw new DataException(); }
                int num = response.data.num;
                long time = response.data.time;
                // commit writes synchronously before the listener runs, so a tip request made from
                // the listener already sends the new timestamp.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong("_coupon_t", time);
                editor.commit();
                if (listener != null) { listener.onTip(num, null); }
            }
        }, errorCallback);
    }

    public interface DeleteListener {
        void onDeleted(Object items, Exception e);
    }

    /**
     * Null or empty ids are rejected right away with CollectionError(1, ""), and no request is
     * made.
     */
    public void deleteCollection(String collectionIds, DeleteListener listener) {
        if (collectionIds == null || collectionIds.isEmpty()) {
            if (listener != null) {
                listener.onDeleted(null, new CollectionError(1, ""));
            }
            return;
        }
        ApiRequest.ApiRequestBuilder requestBuilder = new ApiRequest.ApiRequestBuilder();
        requestBuilder.setLoginRequired(false);
        ApiRequest apiRequest = requestBuilder.build();
        CollectionApi api = apiRequest.create(CollectionApi.class);

        Observable<GWDTResponse<CollectionIdResponse>> observable = api.deleteItems(collectionIds);
        ErrorCallback errorCallback = new ErrorCallback() {
            @Override
            public void onError(Exception e) {
                if (listener != null) { listener.onDeleted(null, e); }
            }
        };
        AppInitializer initializer = AppInitializer.getInstance();
        // The tag includes the raw id string, so each delete call gets its own tag.
        initializer.setTag("collectDelete " + collectionIds);
        initializer.execute(observable, new ResponseCallback<GWDTResponse<CollectionIdResponse>>() {
            @Override
            public void onResponse(GWDTResponse<CollectionIdResponse> response) throws Exception {
                // Success means code 1. The listener then receives that code as its items
                // argument, not the deleted ids.
                if (response.code != 1) { throw new DataException(); }
                if (listener != null) { listener.onDeleted(response.code, null); }
            }
        }, errorCallback);
    }
}

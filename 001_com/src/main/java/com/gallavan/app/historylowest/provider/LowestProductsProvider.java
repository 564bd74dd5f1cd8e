/*
 * Builds a query map, sends a GET to the LatestWorthy service through NetWorkManager and
 * NetWorkClient, and hands the unwrapped ResponseNet to a ResultListener. The GWDTResponse
 * envelope is checked before data is passed on. Transport errors reach the listener as null data
 * plus the exception. The nested @Keep classes mirror the JSON shape so code shrinking keeps their
 * fields. They are turned into FilterItem trees for sort and tabs, and into TaoCouponProduct
 * objects for the list.
 */
package com.gallavan.app.historylowest.provider;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.app.enty.TaoCouponProduct;
import com.gallavan.app.model.LookedManager;
import com.gallavan.core.exception.CodeException;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.ErrorCallback;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.ResponseCallback;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the query for the app/LatestWorthy endpoint and turns its response into TaoCouponProduct, sort
 * and category items.
 */
public class LowestProductsProvider {

    /**
     * Nothing is sent without a listener. When tab is null the request asks for filter=options
     * instead of a tab. Null or empty page, size and sort values are left out, and level=more is
     * always added. extra is merged last, so its keys replace any built-in ones. Example: tab "a",
     * pg "1", ps "20", sort null, extra {_sp: s} gives {tab, pg, ps, level, _sp}.
     */
    public void loadLowestProducts(String tab, String pageNum, String pageSize, String sort, Map<String, String> extra, ResultListener listener) {
        if (listener == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (tab == null) {
            params.put("filter", "options");
        } else {
            params.put("tab", tab);
        }
        if (!TextUtils.isEmpty(pageNum)) {params.put("pg", pageNum);}
        if (!TextUtils.isEmpty(pageSize)) { params.put("ps", pageSize); }
        if (!TextUtils.isEmpty(sort)) { params.put("sort", sort); }

        params.put("level", "more");
        if (extra != null && !extra.isEmpty()) {
            params.putAll(extra);
        }

        // The service is created from a client built with needSign(false), and the params map
        // becomes the query string.
        Observable<GWDTResponse<ResponseNet>> response = new NetWorkManager.Build().needSign(false).builder().create(LatestWorthyService.class).fetch(params);
        NetWorkClient.getInstance().call(response, new ResponseCallback<GWDTResponse<ResponseNet>>() {

            @Override
            public void onResponse(GWDTResponse<ResponseNet> o) throws Exception {
                handleResponse(o);
            }

            // Accepts only code 1 with non-null data. A null response, code or data raises
            // DataException, code -1 raises DataException with an empty message, and any other
            // code raises CodeException with the server's code and msg.
            public void handleResponse(GWDTResponse<ResponseNet> response) throws Exception {
                if (response == null) {
                    throw new DataException();
                }
                if (response.code == null) {
                    throw new DataException();
                }
                if (response.code != 1) {
                    if (response.code == -1) {
                        throw new DataException("");
                    }
                    throw new CodeException(response.code, response.msg);
                }
                if (response.data == null) {
                    throw new DataException();
                }
                listener.onResult(response.data, null);
            }
        }, new ErrorCallback() {
            @Override
            public void onError(Exception error) {
                // Failures reach the listener with null data and the error.
                listener.onResult(null, error);
            }
        });
    }

    /**
     * Raw body: the product list plus the options holding sort entries and tabs; each converter
     * returns null when its source is missing.
     */
    @Keep
    public static class ResponseNet {
        public List<ProductResponse> list;
        public Options options;

        public FilterItem toSort() {
            if (options == null) {
                return null;
            }
            return options.toSort();
        }

        public List<FilterItem> toCategories() {
            if (options == null) {
                return null;
            }
            return options.toCategorys();
        }

        /**
         * Returns null for a missing or empty list and drops items without dp_id, so it can also
         * return an empty list when no item has dp_id; the view model treats both cases as an
         * empty page.
         */
        public List<TaoCouponProduct> toProducts() {
            if (list == null || list.isEmpty()) {
                return null;
            }
            List<TaoCouponProduct> products = new ArrayList<>();
            for (ProductResponse item : list) {
                TaoCouponProduct product = item.product();
                if (product != null) {
                    products.add(product);
                }
            }
            return products;
        }
    }

    /**
     * Retrofit interface; every entry of the params map is sent as a query parameter.
     */
    private interface LatestWorthyService {
        @GET("app/LatestWorthy")
        Observable<GWDTResponse<ResponseNet>> fetch(@QueryMap Map<String, String> params);
    }

    @Keep
    private class Options {
        public List<Sort> sort;
        public List<Tab> tabs;

        /**
         * Wraps each sort entry as a subitem under a FilterItem named "sort"; a missing or empty
         * sort list gives null.
         */
        public FilterItem toSort() {
            if (this.sort == null) {
                return null;
            }
            if (this.sort.isEmpty()) {
                return null;
            }
            FilterItem item = new FilterItem("sort", "");
            List<FilterItem> subItems = new ArrayList<>();

            for (Sort subItem : this.sort) {
                subItems.add(subItem.toFilter());
            }
            if (subItems.isEmpty()) {
                return null;
            }
            item.subitems = subItems;
            return item;
        }

        /**
         * A missing tabs list gives null, while a present but empty one gives an empty list;
         * callers such as the view model treat both as no categories.
         */
        public List<FilterItem> toCategorys() {
            if (tabs == null) {
                return null;
            }
            List<FilterItem> tabItems = new ArrayList<>();
            if (tabs.isEmpty()) {
                return tabItems;
            }

            for (Tab subItem : this.tabs) {
                tabItems.add(subItem.toItem());
            }

            return tabItems;
        }

        @Keep
        private class Sort {
            public String name;
            public String show;

            /**
             * Uses name as the FilterItem's first argument and show as its second.
             */
            public FilterItem toFilter() {
                return new FilterItem(name, show);
            }
        }
    }

    @Keep
    private class Tab {
        public String icon;
        public Integer cnt;
        public String name;
        public String show_name;
        public List<Tab> sub;

        /**
         * Starts the recursive conversion at this tab.
         */
        public FilterItem toItem() {
            return this.toItem(this);
        }

        /**
         * Builds a tree that mirrors sub: tab A with sub [B, C] becomes item A with subitems [B,
         * C]. subitems is only assigned when sub is non-empty, and icon is copied at every level.
         */
        private FilterItem toItem(Tab tab) {
            FilterItem item = new FilterItem(tab.name, tab.show_name);
            if (tab.sub != null && !tab.sub.isEmpty()) {
                List<FilterItem> subItems = new ArrayList<>();
                for (Tab tabItem : tab.sub) {
                    subItems.add(this.toItem(tabItem));
                }
                item.subitems = subItems;
            }
            item.icon = tab.icon;

            return item;
        }
    }

    @Keep
    private class ProductResponse {
        public String img;
        public String url;
        public String origin_url;
        public String title;
        public String coupon_tag;
        public Long review_cnt;
        public List<Label> labels;

        public Integer site_id;
        public String site_icon;
        public String site_name;
        public Integer ptype;

        public Double price;
        public Double plus_price;

        public String share_url;
        public String dp_id;
        public Integer isHidePlan;
        public Integer stkout;
        public String _sp;
        public Promo promo;

        /**
         * Items without dp_id give null and are skipped by toProducts. price fills both price and
         * original price, origin_url goes to url, and url goes to the union url. The site fields
         * form the Market, and the looked flag comes from LookedManager's HISTORY_LOWEST store
         * keyed by dp_id.
         */
        public TaoCouponProduct product() {
            if (dp_id == null) {
                return null;
            }
            TaoCouponProduct product = new TaoCouponProduct(dp_id);
            product.setSp(_sp);
            product.setFrom("latest");
            product.setTitle(title);
            product.setImageUrl(img);
            product.setUrl(origin_url);
            product.setUnionUrl(url);
            product.setPrice(price);
            product.setOriginalPrice(price);
            product.setCouponTag(coupon_tag);
            product.setHidePlan(isHidePlan);
            Market market = new Market(site_id);
            market.setIconUrl(site_icon);
            market.setSiteName(site_name);
            market.setPtype(ptype);
            product.setMarket(market);
            product.setStkOut(stkout);
            product.setShareUrl(share_url);
            product.setCommentsCount(review_cnt);
            product.setMemberPrice(plus_price);

            if (promo != null) {
                // The same list object is set as both the current and the list promo infos, and it
                // is null when the promo has no items.
                List<PromoInfo> promos = promo.toInfos();
                product.setCurrentPromoInfos(promos);
                product.setListPromoInfos(promos);
                // A promotion price is set only when it is lower than price. It is skipped when
                // the promo has no current_price or the item has no price.
                if (promo.current_price != null && price != null && promo.current_price < price) {
                    product.setPromotionPrice(promo.current_price);
                }
                product.setRecommend(promo.promo_text);
            }
            product.setLooked(LookedManager.getInstance().getLocalProduct(LookedManager.Config.HISTORY_LOWEST, dp_id) != null);

            // Labels with null text are skipped, and labels are set only if at least one remains.
            if (labels != null) {
                List<String> productLabels = new ArrayList<>();
                for (Label label : labels) {
                    if (label.text == null) {
                        continue;
                    }
                    productLabels.add(label.text);
                }
                if (!productLabels.isEmpty()) {
                    product.setLabels(productLabels);
                }
            }

            return product;
        }

        @Keep
        private class Promo {
            public Double origin_price;
            public Double current_price;
            public String promo_text;
            public List<PromoItem> promo_list;

            /**
             * Returns null for a missing or empty promo_list, otherwise one PromoInfo per item in
             * order.
             */
            public List<PromoInfo> toInfos() {
                if (promo_list == null || promo_list.isEmpty()) {
                    return null;
                }
                List<PromoInfo> infos = new ArrayList<>();
                for (PromoItem item : promo_list) {
                    infos.add(item.toItemInfo());
                }
                return infos;
            }

            @Keep
            private class PromoItem {
                public String id;
                public String tag;
                public String text;
                public String url;

                /**
                 * PromoInfo takes tag, text, id, url in that order.
                 */
                public PromoInfo toItemInfo() {
                    return new PromoInfo(tag, text, id, url);
                }
            }
        }

        @Keep
        private class Label {
            public String text;
        }
    }

    /**
     * The default does nothing. On failure items is null and e is set; after a passed envelope
     * check items is set and e is null.
     */
    public interface ResultListener {
        default void onResult(ResponseNet items, Exception e) {

        }
    }
}

/*
 * Fetches market products for one product id from the "app/v3/market_products" endpoint and turns
 * the reply into QWProduct lists and FilterItem sort and tab menus for display. A caller can chain
 * the Build setters and call request, or call one of the two request methods directly. Each
 * request builds a signed NetWorkManager, creates the Retrofit Api and passes the Observable to
 * NetWorkClient, whose success and error handlers both report to the Callback. The reply's
 * NetworkResult holds up to three ProductResult sections (product, taobao, pin) plus an Extra
 * section. Each ProductResult converts its ListResult rows into QWProducts, setting market names,
 * coupons, promo prices and labels, and its opts build the sort and tab menus.
 */
package com.gallavan.app.provider;

import android.text.TextUtils;

import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.PriceTrend;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.NetWorkError;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Keeps no per-request state. Every request call creates its own NetWorkManager and Api, so one
 * instance can serve several requests.
 */
@Deprecated
public class ProductSimilarV3Provider {
    /**
     * Gets either non-null data with a null exception from the success handler, or a null result
     * with the exception passed to the network error handler.
     */
    public interface Callback {
        void onGetProductsDone(ProductSimilarV3Provider.NetworkResult info, Exception e);
    }

    /**
     * Both methods call the same path. requestProducts sends each optional value as its own query
     * parameter. requestProducts1 takes dp_id, tag, filters and id_sign explicitly and adds every
     * entry of the map as a query parameter.
     */
    private interface Api {
        @GET("app/v3/market_products")
        Observable<GWDTResponse<NetworkResult>> requestProducts(@Query(value = "dp_id") String dpid,
                                                                @Query(value = "tag") String tag,
                                                                @Query(value = "filters") String filters,
                                                                @Query(value = "id_sign") String idSign,
                                                                @Query(value = "price") Long price,
                                                                @Query(value = "title") String title,
                                                                @Query(value = "position") String position,
                                                                @Query(value = "sort") String sort,
                                                                @Query(value = "tab") String tab);
        @GET("app/v3/market_products")
        Observable<GWDTResponse<NetworkResult>> requestProducts1(@Query(value = "dp_id") String dpid,
                                                                @Query(value = "tag") String tag,
                                                                 @Query(value = "filters") String filters,
                                                                 @Query(value = "id_sign") String idSign,
                                                                 @QueryMap Map<String,String> params);
    }

    /**
     * The product, taobao and pin fields and extra are the reply sections. toSames, toSimilars and
     * toPDDSimilars read product, taobao and pin, and the methods named TaoBaoAndPdd read extra.
     * Each accessor returns null when its section is missing, so callers must null-check every
     * result.
     */
    public static class NetworkResult {
        public ProductResult product;
        public ProductResult taobao;
        public ProductResult pin;

        /**
         * Works like ProductResult but uses ProductResult.OptsResult for its menus. Its rows are
         * always converted with type 2 and tagged with its own tag.
         */
        private class Extra {
            ProductResult.OptsResult opts;
            List<ListResult> list;
            String tag;
            String title;
            public List<QWProduct> toTaoBaoAndPddSimilars () {
                if (list == null) {
                    return null;
                }
                List<QWProduct> products = new ArrayList<>();
                for (ListResult listResult : list) {
                    QWProduct product = listResult.toProduct(tag, 2);
                    if (product == null) {
                        continue;
                    }
                    products.add(product);
                }
                return products;
            }
            public String getTaoBaoAndPddSimilarsOptTip () {
                return opts == null ? null : opts.tip;
            }
            /**
             * Once opts exists the returned item always has the key "tab". Its subitems are null
             * when opts has no tab list.
             */
            public FilterItem getTaoBaoAndPddTabs () {
                if (opts == null) {
                    return null;
                }
                FilterItem filterItem = new FilterItem("tab", "market");
                filterItem.subitems = opts.getTabs();
                return filterItem;
            }
            public String getTaoBaoAnddPddTitle () {
                return title;
            }
            /**
             * Reads initKey twice. Inside getSorts it picks a price child, and in the loop below
             * it toggles a top-level entry with the same key. Returns null when opts is missing or
             * yields no sorts.
             */
            public FilterItem toTaoBaoAndPddSort (String initKey) {
                List<FilterItem> sorts = opts == null ? null : opts.getSorts(initKey);
                FilterItem optsItem = new FilterItem("sort", "排序");
                if (sorts == null || sorts.isEmpty()) {
                    return null;
                }
                optsItem.subitems = sorts;
                for (FilterItem item : sorts) {
                    if (item.key == null || !item.key.equals(initKey)) {
                        continue;
                    }
                    optsItem.singleToggleChild(item, true);
                    break;
                }
                return optsItem;
            }
        }

        public String getTaoBaoAnddPddTitle () {
            return extra == null ? null : extra.getTaoBaoAnddPddTitle();
        }
        public FilterItem getTaoBaoAndPddTab () {
            return extra == null ? null : extra.getTaoBaoAndPddTabs();
        }
        public String getTaoBaoAndPddSimilarsOptTip () {
            return extra == null ? null : extra.getTaoBaoAndPddSimilarsOptTip();
        }
        public List<QWProduct> toTaoBaoAndPddSimilars () {
            return extra == null ? null : extra.toTaoBaoAndPddSimilars();
        }
        public FilterItem toTaoBaoAndPddSort (String initKey) {
            return extra == null ? null : extra.toTaoBaoAndPddSort(initKey);
        }

        public Extra extra;
        /**
         * True only when the product section's tag is exactly "same". getSameTag and getProductTag
         * return the same value.
         */
        public boolean isSame() {
            return product != null && "same".equals(product.tag);
        }
        public String getSameTag() {
            return product == null ? null : product.tag;
        }
        public String getProductTag() {
            return product == null ? null : product.tag;
        }
        /**
         * The int given to toProducts becomes each QWProduct's type: 1 for the product section, 2
         * for taobao and 4 for pin.
         */
        public List<QWProduct> toSames() {
            return product == null ? null : product.toProducts(1);
        }
        public List<QWProduct> toSimilars() {
            return taobao == null ? null : taobao.toProducts(2);
        }
        /**
         * Returns null both when the product section is absent and when it has no sort options, so
         * a null result does not show which case applied.
         */
        public FilterItem toSameSort(String initKey) {
            if (product == null) {
                return null;
            }
            FilterItem sortItem = new FilterItem("sort", "排序");
            List<FilterItem> subItems = product.toSorts(initKey);
            if (subItems == null || subItems.isEmpty()) {
                return null;
            }
            sortItem.subitems = subItems;
            // Toggles only the first top-level entry whose key equals initKey. A key that names a
            // price child, such as "2", never matches here, because those children sit under the
            // price group, whose own key is "price". getSorts selects them instead.
            for (FilterItem item : subItems) {
                if (item.key == null || !item.key.equals(initKey)) {
                    continue;
                }
                sortItem.singleToggleChild(item, true);
                break;
            }
            return sortItem;
        }
        /**
         * Builds the sort menu the same way toSameSort does, using the taobao section.
         */
        public FilterItem toSimilarSort (String initKey) {
            if (taobao == null) {
                return null;
            }
            List<FilterItem> subItems = taobao.toSorts(initKey);
            FilterItem sortItem = new FilterItem("sort", "排序");
            if (subItems == null || subItems.isEmpty()) {
                return null;
            }
            sortItem.subitems = subItems;
            for (FilterItem item : subItems) {
                if (item.key == null || !item.key.equals(initKey)) {
                    continue;
                }
                sortItem.singleToggleChild(item, true);
                break;
            }
            return sortItem;
        }
        /**
         * Tabs come from the section's opts. Without opts the result is null.
         */
        public FilterItem toSameTab() {
            return product == null ? null : product.toTabs();
        }
        public FilterItem toSimilarTab() {
            return taobao == null ? null : taobao.toTabs();
        }
        public String toSameTitle() {
            return product == null ? null : product.toTitle();
        }
        public String toSimilarTitle() {
            return taobao == null ? null : taobao.toTitle();
        }
        /// 拼多多比价相关
        public List<QWProduct> toPDDSimilars() {
            return pin == null ? null : pin.toProducts(4);
        }
        public String toSameOptTip() {
            return product == null ? null : product.getOptTip();
        }
        public String toSimilarOptTip() {
            return taobao == null ? null : taobao.getOptTip();
        }
        /**
         * Builds the sort menu the same way toSameSort does, using the pin section.
         */
        public FilterItem toPddSimilarSort(String initKey) {
            if (pin == null) {
                return null;
            }
            List<FilterItem> subItems = pin.toSorts(initKey);
            FilterItem sortItem = new FilterItem("sort", "排序");
            if (subItems == null || subItems.isEmpty()) {
                return null;
            }
            sortItem.subitems = subItems;
            for (FilterItem item : subItems) {
                if (item.key == null || !item.key.equals(initKey)) {
                    continue;
                }
                sortItem.singleToggleChild(item, true);
                break;
            }
            return sortItem;
        }
        public String toSimilarPddTitle() {
            return pin == null ? null : pin.toTitle();
        }
        public FilterItem toSimilarPddTab() {
            return pin == null ? null : pin.toTabs();
        }
        public String toSimilarPddOptTip() {
            return pin == null ? null : pin.getOptTip();
        }
    }
    /**
     * Holds one market section of the reply: a title, the rows, the sort and tab options, and a
     * tag passed to every row that toProducts converts.
     */
    private class ProductResult {
        public String title;
        public List<ListResult> list;
        public OptsResult opts;
        public String tag;
        private class OptsResult {
            List<ItemResult> tab;
            List<ItemResult> sort;
            String tip;
            private class ItemResult {
                String name;
                String key;
                /**
                 * Sort keys "1" and "2" count as price sorts, and getSorts groups them under one
                 * price entry. Every other key stays a top-level entry.
                 */
                public boolean isPrice() {
                    return "1".equals(key) || "2".equals(key);
                }
                public FilterItem toItem() {
                    return new FilterItem(key, name);
                }
            }
            /**
             * Makes one FilterItem per tab entry in server order, copying key and name.
             */
            public List<FilterItem> getTabs() {
                if (tab == null) {
                    return null;
                }
                List<FilterItem> items = new ArrayList<>();
                for (ItemResult t : tab) {
                    items.add(t.toItem());
                }
                return items;
            }
            /**
             * The price keys form one "price" group placed first, and the other keys follow in
             * server order. Example: sort keys "1", "0", "2", "3" with cuKey "2" give [price
             * (children "1" and "2", "2" selected), "0", "3"]. With cuKey null, "1" is selected.
             * With no price keys, no price group appears.
             */
            public List<FilterItem> getSorts(String cuKey) {
                if (sort == null) {
                    return null;
                }
                List<FilterItem> items = new ArrayList<>();
                // The group's key and keyPath are both "price". A top-level toggle must match this
                // key to select the group itself.
                FilterItem priceItem = new FilterItem("price", "价格");
                priceItem.keyPath = "price";
                List<FilterItem> childrens = new ArrayList<>();
                for (ItemResult itemResult : sort) {
                    if (!itemResult.isPrice()) {
                        continue;
                    }
                    childrens.add(itemResult.toItem());
                }
                if (!childrens.isEmpty()) {
                    priceItem.subitems = childrens;
                    if (cuKey != null) {
                        // only a matching child is selected; without a match nothing is selected
                        for (FilterItem cc : childrens) {
                            if (cuKey.equals(cc.key)) {
                                priceItem.singleToggleChild(cc, true);
                                break;
                            }
                        }
                    } else {
                        // A null key means no choice has been made yet, so the first price child
                        // in server order becomes selected.
                        priceItem.singleToggleChild(childrens.get(0), true);
                    }
                    items.add(priceItem);
                }
                for (ItemResult itemResult : sort) {
                    if (itemResult.isPrice()) {
                        continue;
                    }
                    items.add(itemResult.toItem());
                }
                return items;
            }
        }
        public String getOptTip() {
            return opts == null ? null : opts.tip;
        }
        public List<FilterItem> toSorts(String cuKey) {
            return opts == null ? null : opts.getSorts(cuKey);
        }
        /**
         * Once opts exists this always returns a "tab" item. Its subitems are null when the tab
         * list is missing.
         */
        public FilterItem toTabs() {
            if (opts == null) {
                return null;
            }
            FilterItem filterItem = new FilterItem("tab", "market");
            filterItem.subitems = opts.getTabs();
            return filterItem;
        }
        /**
         * Rows for which toProduct returns null are skipped. A missing list gives null rather than
         * an empty list, so callers can tell an absent list from an empty one.
         */
        public List<QWProduct> toProducts(int type) {
            if (list == null) {
                return null;
            }
            List<QWProduct> products = new ArrayList<>();
            for (ListResult listResult : list) {
                QWProduct product = listResult.toProduct(tag, type);
                if (product == null) {
                    continue;
                }
                products.add(product);
            }
            return products;
        }
        public String toTitle() {
            return title;
        }
    }
    /**
     * Holds one product row as received. toProduct maps it onto a QWProduct together with its
     * market, coupons, promotion and labels.
     */
    private class ListResult {
        private static final String TAG = "ProductSimilarV3";
        public class Label {
            private class Attr {
                public String color;
                public String from;
            }
            public Attr attr;
            public String text;
            /**
             * The label always carries the text. Color and origin are copied only when attr is
             * present.
             */
            public com.gallavan.app.enty.Label toItemLabel() {
                com.gallavan.app.enty.Label label = new com.gallavan.app.enty.Label(text);
                if (attr != null) {
                    label.setFrom(attr.from);
                    label.setColorStr(attr.color);
                }
                return label;
            }
        }
        public String dpid;
        public String title;
        public String img_url;
        public String p;
        public Integer ptype;
        public Double price;
        public Long sale_cnt;
        public String item_url;
        public String original_url;
        public String coupon_url;
        /**
         * Describes a store coupon. When present, toProduct lets it replace any coupon built from
         * coupon_url and coupon.
         */
        private class CouponDetail {
            String click_url;
            Double discount;
            Double limit;
            String p;

            @Override
            public String toString() {
                return "CouponDetail{" +
                        "click_url='" + click_url + '\'' +
                        ", discount=" + discount +
                        ", limit=" + limit +
                        ", p='" + p + '\'' +
                        '}';
            }
        }
        public CouponDetail coupon_detail;
        public String coupon;
        public String coupon_info;
        public Double plus_price;
        public List<Label> labels;
        public Long comment_cnt;
        public String e_site_name;
        public String shop_name;
        public String site_name;
        public Integer site_id;
        public Integer is_self;
        public String site_icon;
        public Integer price_status;

        private class PromoListItem {
            public String tag;
            public String text;
            public String id;
            public String url;
            public PromoInfo toInfo() {
                return new PromoInfo(tag, text, id, url);
            }
        }
        private class ItemPromo {
            public String promo_text;
            public Double origin_price;
            public Double current_price;
            public List<PromoListItem> promo_list;
            /**
             * Keeps a missing promo list (null) apart from an empty one (an empty list). Each item
             * maps to exactly one PromoInfo.
             */
            public List<PromoInfo> toInfos() {
                if (promo_list == null) {
                    return null;
                }
                if (promo_list.isEmpty()) {
                    return new ArrayList<>();
                }
                List<PromoInfo> promoInfos = new ArrayList<>();
                for (PromoListItem item : promo_list) {
                    promoInfos.add(item.toInfo());
                }
                return promoInfos;
            }
        }
        public ItemPromo promo;

        /**
         * Fills the product in a fixed order where later steps overwrite earlier ones. Every price
         * field starts at price. A coupon can then lower the price, and a store coupon can replace
         * that coupon and its price. Only when no coupon is set can promo values replace the
         * promotion, original and list original prices.
         */
        public QWProduct toProduct(String searchKey, int type) {
            QWProduct product = new QWProduct(dpid);
            product.setFrom(p);
            product.setTitle(title);
            product.setImageUrl(img_url);
            product.setPrice(price);
            product.setListPrice(price);
            product.setType(type);
            product.setOriginalPrice(price);
            product.setListOrginalPrice(price);
            product.setMemberPrice(plus_price);
            // Sets the market names in one of three cases. With shop_name, the site and shop names
            // are used as given. Without it but with e_site_name, say e_site_name "A" and
            // site_name "B", the site name becomes "A" and the shop name "B"; if both are "A", no
            // shop name is set. Otherwise only site_name is used.
            Market market = new Market(site_id);
            if (shop_name != null) {
                //有店铺
                market.setSiteName(site_name);
                market.setShopName(shop_name);
            } else if (e_site_name != null) {
                //没店铺有e站
                market.setSiteName(e_site_name);
                if (!e_site_name.equals(site_name)) {
                    market.setShopName(site_name);
                }
            } else {
                //没店铺没e站
                market.setSiteName(site_name);
            }
            market.setPtype(ptype);
            market.setIconUrl(site_icon);
            product.setMarket(market);
            product.setTransformTag(p);
            product.setUnionUrl(item_url);
            // Only an is_self of exactly 1 marks the product as the market's own. Null or any
            // other value leaves the flag untouched.
            if (is_self != null && is_self == 1) {
                product.setMarketSelf(true);
            }
            // Needs both a non-empty coupon_url and a coupon amount. Example: price 100 and coupon
            // "15" give price 85, while original and list prices stay 100. A coupon of 150, or a
            // missing or zero original price, leaves the price as is. Amount text that is not a
            // number is printed as a stack trace, and no coupon is set.
            if (!TextUtils.isEmpty(coupon_url) && coupon != null) {
                try {
                    double couponPrice = Double.parseDouble(coupon);
                    Coupon coupon1 = new Coupon();
                    coupon1.url = coupon_url;
                    coupon1.price = couponPrice;
                    product.setCoupon(coupon1);
                    product.setListCoupon(coupon1);
                    if (product.getOriginalPrice() != null && product.getOriginalPrice() > 0 && product.getOriginalPrice() > couponPrice) {
                        product.setPrice(product.getOriginalPrice() - couponPrice);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            //店铺券
            if (coupon_detail != null) {
                // Replaces the coupon and list coupon from the step above. The new price is
                // computed from the original price, not the already reduced one. Example: price
                // 100, coupon "15" and discount 20 give price and list price 80, not 65. If the
                // discount check fails, the price from the step above remains.
                Coupon coupon1 = new Coupon();
                coupon1.price = coupon_detail.discount;
                coupon1.url = coupon_detail.click_url;
                coupon1.tag = coupon_detail.p;
                product.setCoupon(coupon1);
                product.setListCoupon(coupon1);
                if (coupon_detail != null && coupon_detail.discount != null && coupon_detail.discount > 0 && product.getOriginalPrice() != null && product.getOriginalPrice() > 0 && product.getOriginalPrice() > coupon_detail.discount) {
                    product.setPrice(product.getOriginalPrice() - coupon_detail.discount);
                    product.setListPrice(product.getOriginalPrice() - coupon_detail.discount);
                }
            }
            // Sets the trend only when price_status is present, converting it through
            // PriceTrend.valueOf.
            if (price_status != null) {
                product.setPriceTrend(PriceTrend.valueOf(price_status.intValue()));
            }
            product.setSalesCount(sale_cnt);
            product.setCommentsCount(comment_cnt);
            product.setUrl(original_url);

            // promoInfos stays null without a promo section. The promotion price is set to
            // current_price here even when that is null or zero. The block below sets it again
            // only for positive values.
            List<PromoInfo> promoInfos = null;
            if (promo != null) {
                promoInfos = promo.toInfos();
                product.setPromotionPrice(promo.current_price);
            }
            // without a coupon the promo prices are used
            if (!product.hasCoupon()){
                // With a coupon present, the original and list original prices keep the row price
                // used in the coupon steps above. Without one, a positive origin_price replaces
                // them. Example: price 100 and origin_price 120 give original price 120, while
                // price stays 100.
                if (promo != null){
                    if (promo.current_price != null && promo.current_price > 0) {
                        product.setPromotionPrice(promo.current_price);
                        product.setListPromoPrice(promo.current_price);
                    }

                    if (promo.origin_price != null && promo.origin_price > 0) {
                        product.setOriginalPrice(promo.origin_price);
                        product.setListOrginalPrice(promo.origin_price);
                    }
                }
            }

            // Current and list promo infos both get the same list, which may be null.
            product.setCurrentPromoInfos(promoInfos);
            product.setListPromoInfos(promoInfos);
            // Sets labels only when the labels field exists. setLabels gets the texts only when at
            // least one is non-null. setLabels1 always gets a list, which may be empty.
            if (labels != null) {
                List<String> strings = createAllLabels();
                if (strings != null && !strings.isEmpty()) {
                    product.setLabels(strings);
                }
                product.setLabels1(toLabels());
            }
            return product;
        }
        /**
         * Takes the texts in order and drops null ones. toLabels uses the same filter, so both
         * lists line up by position.
         */
        protected List<String> createAllLabels() {
            if (labels == null) {
                return null;
            }
            List<String> texts = new ArrayList<>();
            for (Label label : labels) {
                if (label.text == null) {
                    continue;
                }
                texts.add(label.text);
            }
            return texts;
        }
        protected List<com.gallavan.app.enty.Label> toLabels() {
            if (labels == null) {
                return null;
            }
            List<com.gallavan.app.enty.Label> labels1 = new ArrayList<>();
            for (Label label : labels) {
                if (label.text == null) {
                    continue;
                }
                labels1.add(label.toItemLabel());
            }
            return labels1;
        }
    }

    /**
     * Collects request values and sends them through its own new provider. dpid, title and price
     * are set together, as are filters, sort and tab. request works after any subset of the
     * setters and sends only what was filled.
     */
    public static class Build {
        private ProductSimilarV3Provider provider;
        private String dpid;
        private String title;
        private String price;
        private String position;
        private String tag;
        private String sort;
        private String tab;
        private String filters;
        public Build(String tag) {
            this.tag = tag;
            provider = new ProductSimilarV3Provider();
        }
        public Build setDpid(String dpid, String title, String price) {
            this.dpid = dpid;
            this.title = title;
            this.price = price;
            return this;
        }
        public Build setPosition(String pos) {
            this.position = pos;
            return this;
        }
        public Build setFilters(String filters, String sort, String tab) {
            this.filters = filters;
            this.sort = sort;
            this.tab = tab;
            return this;
        }
        /**
         * Puts only non-empty price, title, position, sort and tab into the map. dpid, tag and
         * filters are passed as their own parameters even when null, and id_sign is always null.
         */
        public void request(Callback callback) {
            Map<String,String> params = new HashMap<>();
            if (!TextUtils.isEmpty(price)) {
                params.put("price", String.valueOf(price));
            }
            if (!TextUtils.isEmpty(title)) {
                params.put("title", title);
            }
            if (!TextUtils.isEmpty(position)) {
                params.put("position",position);
            }
            if (!TextUtils.isEmpty(sort)) {
                params.put("sort" , sort);
            }
            if (!TextUtils.isEmpty(tab)) {
                params.put("tab" , tab);
            }
            provider.request(dpid, tag, filters, null, params, callback);
        }
    }

    /**
     * Sends a signed request through requestProducts1. A null params map is replaced by an empty
     * one. A null callback is allowed and drops the result. The returned Disposable lets the
     * caller cancel the call.
     */
    public Disposable request(String dpid,
                              String tag,
                              String filters,
                              String idSign,
                              Map<String,String> params,
                              Callback callback) {
        Map<String, String> cuParams = params == null ? new HashMap<>() : params;
        NetWorkManager manager = new NetWorkManager.Build().needSign(true).builder();
        Api api = manager.create(Api.class);
        Observable<GWDTResponse<NetworkResult>> observable = api.requestProducts1(dpid, tag, filters, idSign, cuParams);
        return NetWorkClient.getInstance().call(observable, new GWDConsumerResponse<GWDTResponse<NetworkResult>>() {
            @Override
            public void response(GWDTResponse<NetworkResult> response) throws Exception {
                // A reply without data throws DataException here instead of reaching the callback,
                // so the success path gives the callback only non-null data.
                if (response.data == null) {
                    throw new DataException();
                }
                if (callback != null) {
                    callback.onGetProductsDone(response.data, null);
                }
            }
        }, new NetWorkError() {
            @Override
            public void onFailer(Exception throwable) {
                if (callback != null) {
                    callback.onGetProductsDone(null, throwable);
                }
            }
        });
    }
    public Disposable request(String dpid,
                              String tag,
                              String filters,
                              String idSign,
                              Long price,
                              String title,
                              String position,
                              String sort,
                              String tab,
                              Callback callback) {
        NetWorkManager manager = new NetWorkManager.Build().needSign(true).builder();
        Api api = manager.create(Api.class);
        Observable<GWDTResponse<NetworkResult>> observable = api.requestProducts(dpid, tag, filters, idSign, price, title, position, sort, tab);
        return NetWorkClient.getInstance().call(observable, new GWDConsumerResponse<GWDTResponse<NetworkResult>>() {
            @Override
            public void response(GWDTResponse<NetworkResult> response) throws Exception {
                // As in the map-based request, a reply without data throws DataException instead
                // of calling the callback with a null result.
                if (response.data == null) {
                    throw new DataException();
                }
                if (callback != null) {
                    callback.onGetProductsDone(response.data, null);
                }
            }
        }, new NetWorkError() {
            @Override
            public void onFailer(Exception throwable) {
                if (callback != null) {
                    callback.onGetProductsDone(null, throwable);
                }
            }
        });
    }
}

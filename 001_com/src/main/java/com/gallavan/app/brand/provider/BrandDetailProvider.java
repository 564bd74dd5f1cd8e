/*
 * Fetches a brand's detail page from the app/BrandDetail endpoint and turns the JSON payload into
 * app entities. loadBrandDetail builds the query map, creates a cached HttpRequest and hands the
 * Retrofit observable to NetworkManager together with a response handler and an error consumer.
 * Both of these report to one DetailCallback. A valid response gives non-null data and a null
 * error, and the error path gives null data. The nested result classes mirror the response
 * sections info, main and promo_list, and each to* converter returns null when its section is
 * absent, so callers take only the parts they need from Result once the callback fires.
 */
package com.gallavan.app.brand.provider;

import androidx.annotation.Keep;
import android.text.TextUtils;

import io.reactivex.Observable;

import com.gallavan.app.enty.Brand;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.MarketEntry;
import com.gallavan.app.enty.Promo;
import com.gallavan.app.enty.Promotion;
import com.gallavan.app.enty.SimilarProduct;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.net.HttpRequest;
import com.gallavan.core.net.NetworkManager;
import com.gallavan.core.net.response.ApiResponse;
import com.gallavan.core.net.response.Response;
import com.gallavan.core.net.response.ResponseConsumer;
import com.gallavan.core.net.response.ResponseHandler;
import com.gallavan.core.util.ListJoiner;
import com.gallavan.core.util.PriceFormatter;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrandDetailProvider {

    /**
     * Asks for the "info,product,promo" sections and passes every other argument through to
     * loadBrandDetail unchanged.
     */
    public void loadBrandDetailDefault(String brand, String pg, String ps, String tab, String subTab, DetailCallback callback) {
        loadBrandDetail(brand,
                "info,product,promo",
                pg,
                ps,
                tab,
                subTab,
                callback
        );
    }

    public void loadBrandDetail(String brand,
                                String filter,
                                String pg,
                                String ps,
                                String tab,
                                String subTab,
                                DetailCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("bid", brand);
        // A null or empty filter leaves the key out of the query rather than sending an empty
        // value.
        if (!TextUtils.isEmpty(filter)) {
            params.put("filter", filter);
        }
        // pg and ps are added with no check, and Retrofit's QueryMap rejects null values, so
        // callers must pass non-null page number and page size strings.
        params.put("pg", pg);
        params.put("ps", ps);
        // Exactly one of tab or nav goes into the query: a non-empty tab is sent as is, otherwise
        // nav is sent as "1" (for example tab "" gives nav=1 and no tab key).
        if (!TextUtils.isEmpty(tab)) {
            params.put("tab", tab);
        } else {
            params.put("nav", String.valueOf(1));
        }
        // The sub-tab travels under the _class_id key and only when it is non-empty.
        if (!TextUtils.isEmpty(subTab)) {
            params.put("_class_id", subTab);
        }
        // Caching is switched on for this request, so repeated calls with the same parameters may
        // be answered by the request layer's cache.
        HttpRequest request = new HttpRequest.RequestBuilder()
                .setCache(true)
                .build();
        BrandApi brandApi = request.create(BrandApi.class);
        Observable<Response<Result>> observable = brandApi.fetchDetail(params);
        // Reports failures with null data; the null check lets callers pass no callback at all.
        ResponseConsumer errConsumer = new ResponseConsumer() {
            @Override
            public void accept(ApiResponse error) {
                if (callback != null) {
                    callback.onResult(null, error);
                }
            }
        };
        // NetworkManager delivers the body as a plain Object, so response() casts it to
        // Response<Result> before validating it.
        ResponseHandler resHandler = new ResponseHandler() {
            @Override
            public void response(Object o) throws Exception {
                handleResponse((Response<Result>) o);
            }

            // Checks run in a fixed order: a null body throws PARSE_ERROR, then any code other
            // than 1 throws the server's own code and msg, then null data throws EMPTY. For
            // example code 0 with msg "x" throws ApiResponse(0, "x"), and the callback is reached
            // only after all three checks pass.
            public void handleResponse(Response<Result> response) throws Exception {
                if (response == null) {
                    throw new ApiResponse(ApiResponse.ResponseStatus.PARSE_ERROR, "");
                }
                if (response.code != 1) {
                    throw new ApiResponse(response.code, response.msg);
                }
                if (response.data == null) {
                    throw new ApiResponse(ApiResponse.ResponseStatus.EMPTY, "");
                }
                if (callback != null) {
                    callback.onResult(response.data, null);
                }
            }
        };
        NetworkManager.getInstance().send(observable, resHandler, errConsumer);
    }

    /**
     * Retrofit interface; every map entry becomes a query parameter on GET app/BrandDetail.
     */
    private interface BrandApi {
        @GET("app/BrandDetail")
        Observable<Response<Result>> fetchDetail(@QueryMap Map<String, String> params);
    }

    @Keep
    public static class Result {

        /**
         * The brand id comes from the caller because InfoResult.toBrand builds the Brand from its
         * argument, not from the payload's bid.
         */
        public Brand toBrand(String brandID) {
            if (info == null) {
                return null;
            }
            return info.toBrand(brandID);
        }

        /**
         * Uses the shops.preview list, whereas toAllMarkets uses shops.list; both drop entries
         * without a site.
         */
        public List<MarketEntry> toPreViewMarkets() {
            if (info == null) {
                return null;
            }
            return info.toPreViewMarkets();
        }

        public List<MarketEntry> toAllMarkets() {
            if (info == null) {
                return null;
            }
            return info.toAllMarkets();
        }

        /**
         * Categories come from main.tab, and toObjects comes from main.list as a mixed list of
         * SimilarProduct and Promo objects.
         */
        public List<FilterItem> toCategories() {
            if (main == null) {
                return null;
            }
            return main.toCategories();
        }

        public List<Object> toObjects() {
            if (main == null) {
                return null;
            }
            return main.toItems();
        }

        /**
         * normal and edited are converted separately so callers can show the two promo groups
         * apart.
         */
        public List<Promo> toAllNormal() {
            if (promo_list == null) {
                return null;
            }
            return promo_list.toAllNormal();
        }

        public List<Promo> toEdited() {
            if (promo_list == null) {
                return null;
            }
            return promo_list.toEdited();
        }

        public InfoResult info;
        public MainResult main;
        public PromoListResult promo_list;
    }

    @Keep
    private class PromoListResult {

        public List<PromoResult> normal;
        public List<PromoResult> edited;

        /**
         * Produces one Promo per entry, in the same order; an empty list gives an empty list,
         * while a missing list gives null.
         */
        public List<Promo> toAllNormal() {
            if (normal == null) {
                return null;
            }
            List<Promo> promos = new ArrayList<>();
            for (PromoResult res: normal) {
                promos.add(res.toPromo());
            }
            return promos;
        }

        public List<Promo> toEdited() {
            if (edited == null) {
                return null;
            }
            List<Promo> promos = new ArrayList<>();
            for (PromoResult res: edited) {
                promos.add(res.toPromo());
            }
            return promos;
        }

        @Keep
        private class PromoResult {
            public String dp_id;
            public String site_id;
            public String title;
            public String text;
            public String etime;
            public String url;
            public String img;
            public String site_icon;
            public String site_name;
            public String site_tip;
            public String _p;

            /**
             * The title prefers text and falls back to title when text is null or empty (text ""
             * with title "A" gives "A"). The market name likewise falls back to site_tip when
             * site_name is empty.
             */
            public Promo toPromo() {
                Promo promo = new Promo();
                promo.setId(dp_id);
                promo.setTitle(TextUtils.isEmpty(text) ? title : text);
                promo.setEndTime(etime);
                promo.setImageUrl(img);
                promo.setMarketId(site_id);
                promo.setMarketIcon(site_icon);
                promo.setMarketName(TextUtils.isEmpty(site_name) ? site_tip : site_name);
                promo.setUrl(url);
                promo.setPrefix(_p);
                return promo;
            }
        }
    }

    @Keep
    private class MainResult {

        public List<ListResult> list;
        public List<TabResult> tab;

        /**
         * Entries whose toItem returns null are dropped, so the result can be shorter than list;
         * an unknown _type or a product without dp_id is skipped.
         */
        public List<Object> toItems() {
            if (list == null) {
                return null;
            }
            List<Object> items = new ArrayList<>();
            for (ListResult res: list) {
                Object item = res.toItem();
                if (item != null) {
                    items.add(item);
                }
            }
            return items;
        }

        /**
         * Produces one FilterItem per top-level tab, each carrying its nested sub-tabs.
         */
        public List<FilterItem> toCategories() {
            if (tab == null) {
                return null;
            }
            List<FilterItem> categories = new ArrayList<>();
            for (TabResult res: tab) {
                categories.add(res.toItem());
            }
            return categories;
        }

        @Keep
        private class ListResult {
            /**
             * Selects the entity built in toItem: an empty or missing value means a product,
             * "promo_card" means a promo card, and anything else is ignored.
             */
            public String _type;
            public String dp_id;
            public String site_id;
            public String title;
            public String img;
            public String url;
            public Double price;
            public Double promo_price;
            public Double plus_price;
            public String share_url;
            public Integer ptype;
            public Integer stkout;
            public Integer review_cnt;
            public Integer price_tag;
            public String price_tag_str;
            public String etime;
            public String origin_url;
            public String site_name;
            public String site_icon;
            public String coupon_tag;

            public PromoResult promo;
            public CouponResult coupon;
            public List<Label> labels;

            @Keep
            private class PromoResult {
                public Double current_price;
                public Double origin_price;
                public List<PromoItemResult> promo_list;
                /**
                 * Maps each tag/text pair in order; returns null when promo_list is absent.
                 */
                public List<Promotion.PromotionInfo> toInfos() {
                    if (promo_list == null) {
                        return null;
                    }
                    List<Promotion.PromotionInfo> infos = new ArrayList<>();
                    for (PromoItemResult res: promo_list) {
                        infos.add(res.toInfo());
                    }
                    return infos;
                }

                @Keep
                private class PromoItemResult {
                    public String tag;
                    public String text;
                    public Promotion.PromotionInfo toInfo() {
                        return new Promotion.PromotionInfo(tag, text);
                    }
                }
            }

            @Keep
            private class CouponResult {
                public Double price;
                public Double discount;
                /**
                 * Only discount is copied into the Coupon; the coupon's price field is read
                 * directly by toProduct when it adjusts the product price.
                 */
                public Coupon toCoupon() {
                    Coupon coupon = new Coupon();
                    coupon.value = discount;
                    return coupon;
                }
            }

            @Keep
            private class Label {
                public String text;
            }

            public Object toItem() {
                if (TextUtils.isEmpty(_type)) {
                    return toProduct();
                } else if (_type.equals("promo_card")) {
                    return toPromo();
                } else {
                    return null;
                }
            }

            /**
             * Promo cards carry no dp_id or prefix, so only display fields, market fields and the
             * end time are set.
             */
            private Promo toPromo() {
                Promo promo = new Promo();
                promo.setTitle(title);
                promo.setUrl(url);
                promo.setMarketId(site_id);
                promo.setImageUrl(img);
                promo.setMarketIcon(site_icon);
                promo.setMarketName(site_name);
                promo.setEndTime(etime);
                return promo;
            }

            /**
             * Returns null both for non-numeric ids and for a null id, because
             * Integer.parseInt(null) also throws NumberFormatException.
             */
            private Integer parseSiteId(String id) {
                try {
                    return Integer.parseInt(id);
                } catch (NumberFormatException e) {
                    return null;
                }
            }

            /**
             * A product needs dp_id; without it the entry is dropped by MainResult.toItems.
             */
            private SimilarProduct toProduct() {
                if (dp_id == null) { return null; }
                SimilarProduct product = new SimilarProduct(dp_id);
                product.setFrom("brand");
                product.setTitle(title);
                product.setImageUrl(img);
                product.setUrl(url);
                product.setCouponTag(coupon_tag);
                product.setPriceTag(price_tag);
                product.setPriceTagStr(price_tag_str);
                product.setUnionUrl(origin_url);
                product.setCommentsCount(review_cnt);
                // price is stored as both current and original price, and the coupon step below
                // may then lower only the current one.
                product.setPrice(price);
                product.setOriginalPrice(price);
                // A Market is attached only when site_id parses as an integer; otherwise the
                // product has no market.
                Integer siteId = parseSiteId(site_id);
                if (siteId != null) {
                    Market market = new Market(siteId);
                    market.setName(site_name);
                    market.setIcon(site_icon);
                    market.setType(ptype);
                    product.setMarket(market);
                }
                product.setShareUrl(share_url);
                product.setMemberPrice(plus_price);
                product.setStkOut(stkout);
                // A positive coupon price replaces the current price outright. Otherwise a
                // positive discount is subtracted only when the result stays above zero: price 100
                // with discount 20 gives 80, while discount 120 leaves 100. The coupon object is
                // attached either way.
                if (coupon != null) {
                    Coupon coupenObj = coupon.toCoupon();
                    if (coupon.price != null && coupon.price > 0) {
                        product.setPrice(coupon.price);
                    } else if (coupenObj.value != null && coupenObj.value > 0
                            && product.getPrice() != null && product.getPrice() > 0) {
                        double priceChange = product.getPrice() - coupenObj.value;
                        if (priceChange > 0) {
                            product.setPrice(priceChange);
                        }
                    }
                    product.setCoupon(coupenObj);
                }
                // Builds the recommend text from a fixed label, the formatted current_price and
                // the joined promo texts.
                if (promo != null) {
                    String allRich = "";
                    // The joiner skips items whose text is null or empty and puts a full-width
                    // comma between the rest; if promo_list is null or empty, allRich stays "" and
                    // the text ends after the separator.
                    if (promo.promo_list != null && !promo.promo_list.isEmpty()) {
                        ListJoiner joiner = new ListJoiner(promo.promo_list) {
                            @Override
                            protected String toText(Object aObj) {
                                return textOf((PromoResult.PromoItemResult) aObj);
                            }

                            @Override
                            protected boolean isJoinable(Object o) {
                                return hasText((PromoResult.PromoItemResult) o);
                            }

                            protected boolean hasText(PromoResult.PromoItemResult o) {
                                return !TextUtils.isEmpty(o.text);
                            }

                            protected String textOf(PromoResult.PromoItemResult o) {
                                return o.text;
                            }
                        };
                        allRich = joiner.join(new ListJoiner.JoinSeparator("，"));
                    }
                    product.setRecommend("到手价:" + PriceFormatter.format(promo.current_price) + "； " + allRich);
                    // Promo infos are appended to any infos the product already holds. If neither
                    // side has any, the field is set to null rather than to an empty list.
                    List<Promotion.PromotionInfo> promoInfos = promo.toInfos();
                    List<Promotion.PromotionInfo> infos = product.getCurrentPromoInfos();
                    if (infos == null) {
                        infos = new ArrayList<>();
                    }
                    if (promoInfos != null && !promoInfos.isEmpty()) {
                        infos.addAll(promoInfos);
                        product.setCurrentPromoInfos(infos);
                    } else if (!infos.isEmpty()) {
                        product.setCurrentPromoInfos(infos);
                    } else {
                        product.setCurrentPromoInfos(null);
                    }
                    // Compared with the raw price field, not the coupon-adjusted price, so the
                    // promotion price is set only when it is strictly below the list price.
                    if (promo.current_price != null && price != null && promo.current_price < price) {
                        product.setPromotionPrice(promo.current_price);
                    }
                    // The discount is a ratio of current to origin price, e.g. 80 / 100 gives 0.8,
                    // and is set only when both prices are positive and current is lower.
                    if (promo.current_price != null && promo.current_price > 0 && promo.origin_price != null && promo.origin_price > 0
                            && promo.current_price < promo.origin_price) {
                        product.setDiscount(promo.current_price / promo.origin_price);
                    }
                }
                // Labels with null text are skipped, and the product's labels stay unset when none
                // remain.
                if (labels != null) {
                    List<String> labelsRes = new ArrayList<>();
                    for (Label label: labels) {
                        if (label.text == null) { continue; }
                        labelsRes.add(label.text);
                    }
                    if (!labelsRes.isEmpty()) {
                        product.setLabels(labelsRes);
                    }
                }
                return product;
            }
        }

        @Keep
        private class TabResult {
            public String name;
            public String show_name;
            public String icon;
            public List<TabResult> sub;

            public FilterItem toItem() {
                return toItem(this);
            }

            /**
             * Recurses into sub, leaving subitems unset when sub is null or empty, so a leaf never
             * gets an empty list; the icon is copied at every level.
             */
            private FilterItem toItem(TabResult res) {
                FilterItem item = new FilterItem(res.name, res.show_name);
                if (res.sub != null && !res.sub.isEmpty()) {
                    List<FilterItem> subItems = new ArrayList<>();
                    for (TabResult subRes: res.sub) {
                        subItems.add(toItem(subRes));
                    }
                    item.subitems = subItems;
                }
                item.icon = res.icon;
                return item;
            }
        }
    }

    @Keep
    private class InfoResult {
        public String bid;
        public String bname;
        public String desc;
        public String blogo;
        public ShopsResult shops;

        /**
         * A null brand id yields null even when the payload holds brand info; bid from the payload
         * is not used.
         */
        public Brand toBrand(String brand) {
            if (brand == null) {
                return null;
            }
            Brand info = new Brand(brand);
            info.setName(bname);
            info.setLogo(blogo);
            info.setDesc(desc);
            return info;
        }

        public List<MarketEntry> toPreViewMarkets() {
            if (shops == null) {
                return null;
            }
            return shops.toPreViewMarkets();
        }

        public List<MarketEntry> toAllMarkets() {
            if (shops == null) {
                return null;
            }
            return shops.toAllMarkets();
        }

        @Keep
        private class ShopItemResult {
            public String site;
            public String name;
            public String link;
            public String site_icon;
            public String show_name;
            public String _p;
            /**
             * Entries without a site id are rejected here, and ShopsResult filters out the
             * resulting nulls.
             */
            public MarketEntry toMarket() {
                if (TextUtils.isEmpty(site)) {
                    return null;
                }
                MarketEntry market = new MarketEntry(site);
                market.setName(name);
                market.setLink(link);
                market.setShowName(show_name);
                market.setIcon(site_icon);
                market.setPrefix(_p);
                return market;
            }
        }

        @Keep
        private class ShopsResult {
            public List<ShopItemResult> preview;
            public List<ShopItemResult> list;

            /**
             * Both conversions keep the server's order and drop invalid shops; a missing list
             * gives null, not an empty list.
             */
            public List<MarketEntry> toPreViewMarkets() {
                if (preview == null) {
                    return null;
                }
                List<MarketEntry> markets = new ArrayList<>();
                for (ShopItemResult res: preview) {
                    MarketEntry market = res.toMarket();
                    if (market != null) {
                        markets.add(market);
                    }
                }
                return markets;
            }

            public List<MarketEntry> toAllMarkets() {
                if (list == null) {
                    return null;
                }
                List<MarketEntry> markets = new ArrayList<>();
                for (ShopItemResult res: list) {
                    MarketEntry market = res.toMarket();
                    if (market != null) {
                        markets.add(market);
                    }
                }
                return markets;
            }
        }
    }

    /**
     * On a valid response data is non-null and error is null; on the error path data is null and
     * error carries the ApiResponse.
     */
    public interface DetailCallback {
        void onResult(Result data, ApiResponse error);
    }
}

/*
 * Fetches paged product feeds and category trees from the signed "app/zdm" endpoint through
 * Retrofit and RxJava, then turns the JSON response beans into app entities. loadProducts and
 * loadFirstTabCategories each build a signed request with NetWorkManager, hand the observable to
 * NetWorkClient, and report either the parsed response or the error through ResultCallback.
 * Callers then use the conversion methods on Result and FirstTabCategoryResult to turn raw lists
 * into ZDMData feed rows, ZDMProduct objects and FilterItem trees. Most conversions skip entries
 * that lack required fields, such as an empty dp_id or a null label text, instead of producing
 * partial objects.
 */
package com.gallavan.app.zdm.provider;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Keep;

import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.TaoCouponProduct;
import com.gallavan.app.enty.ZDMProduct;
import com.gallavan.app.home.model.ZDMData;
import com.gallavan.app.model.LookedManager;
import com.gallavan.core.bean.ListProductResponse;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.NetWorkError;
import com.gallavan.core.util.DateUtils;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

import java.util.ArrayList;
import java.util.List;

public class ZDMProvider {

    private interface ProductApi {
        @GET("app/zdm?level=more2")
        Observable<FirstTabCategoryResult> getFirstTabCategory(@Query("pg") int page, @Query("ps") String ps, @Query("tab") String tab, @Query("filter") String filter);

        @GET("app/zdm?level=more2")
        Observable<Result> getProducts(@Query("pg") int page, @Query("ps") String ps, @Query("tab") String tab, @Query("filter") String filter, @Query("_sp") String sp, @Query("fr") String fr, @Query("fr2") String fr2, @Query("lasttime") String lastTime, @Query("relate_id") String relate_id, @Query("ck1") String ck1);
    }

    /**
     * Picks the filter and tab values from tab and cmap before the request is sent. An empty tab
     * asks for "options,product", and a non-empty tab asks for "product". A non-empty cmap
     * overrides both: filter becomes "cmap" and the tab parameter carries cmap. For example,
     * tab="a" with cmap="b" sends tab=b&filter=cmap. A pageSize of zero or less falls back to
     * "20", and fr and fr2 are sent as "1" only when true.
     */
    public void loadProducts(int page, int pageSize, String tab, String cmap, String lastTime, String sp, String relate_id, boolean fr, boolean fr2, ResultCallback callback) {
        String filter = TextUtils.isEmpty(tab) ? "options,product" : "product";
        String topTab = tab;
        if (!TextUtils.isEmpty(cmap)) {
            filter = "cmap";
            topTab = cmap;
        }
        // ck1=1 is sent only for the first page; on every later page it is null, so the parameter
        // is omitted.
        String offset = page == 1 ? "1" : null;
        Observable<Result> observable = new NetWorkManager.Build()
                .needSign(true)
                .builder()
                .create(ProductApi.class).getProducts(page, pageSize <= 0 ? "20" :  String.valueOf(pageSize), topTab, filter, sp, fr ? "1" : null, fr2 ? "1" : null, lastTime, relate_id, offset);
        // A null body is thrown as DataException instead of being passed on, so onProducts only
        // ever gets a non-null result together with a null exception, or the reverse.
        NetWorkClient.getInstance().call(observable, new GWDConsumerResponse<Result>() {
            @Override
            public void response(Result response) throws Exception {
                if (response == null) {
                    throw new DataException();
                }
                // The callback is optional here and is null-checked on both the success path and
                // the error path.
                if (callback != null) {
                    callback.onProducts(response, null);
                }
            }
        }, new NetWorkError() {
            @Override
            public void onFailer(Exception error) {
                if (callback != null) {
                    callback.onProducts(null, error);
                }
            }
        });

    }

    /**
     * With an empty tab, both tab and filter are null and neither is sent; otherwise filter is
     * "cmap" and tab is sent as given. Unlike loadProducts, this method uses callback without a
     * null check, so callers must pass a non-null callback.
     */
    public void loadFirstTabCategories(int page, int pageSize, String tab, ResultCallback callback) {
        String cmap = TextUtils.isEmpty(tab) ? null : "cmap";
        String topTab = TextUtils.isEmpty(tab) ? null : tab;
        Observable<FirstTabCategoryResult> observable = new NetWorkManager.Build()
                .needSign(true)
                .builder()
                .create(ProductApi.class).getFirstTabCategory(page, pageSize <= 0 ? "20" :  String.valueOf(pageSize), topTab, cmap);
        NetWorkClient.getInstance().call(observable, new GWDConsumerResponse<FirstTabCategoryResult>() {
            @Override
            public void response(FirstTabCategoryResult response) throws Exception {
                if (response == null) {
                    throw new DataException();
                }
                callback.onFirstTabCategory(response, null);
            }
        }, new NetWorkError() {
            @Override
            public void onFailer(Exception error) {
                callback.onFirstTabCategory(null, error);
            }
        });
    }

    /**
     * Parses category.sub[].sub[] into FilterItem trees two levels deep. Any deeper sub lists in
     * the response are ignored by the conversion.
     */
    @Keep
    public static class FirstTabCategoryResult extends GWDTResponse {

        @Keep
        private class CategoryResponse {

            @Keep
            private class SubResponse {
                public String name;
                public String show_name;
                public String icon;
                public List<SubResponse> sub;

                /**
                 * Copies only the name, show name and icon, so second-level entries never get
                 * subitems, even when their own sub list is present.
                 */
                private FilterItem toCategory(SubResponse subResponse) {
                    FilterItem item = new FilterItem(subResponse.name, subResponse.show_name);
                    item.icon = subResponse.icon;
                    return item;
                }

                /**
                 * Builds a first-level item and attaches its children. subitems stays unset when
                 * sub is null, but becomes an empty list when sub is present and empty.
                 */
                public FilterItem toCateory() {
                    FilterItem item = new FilterItem(name, show_name);
                    item.icon = icon;
                    if (sub != null) {
                        List<FilterItem> items = new ArrayList<>();
                        for (SubResponse subResponse : sub) {
                            items.add(toCategory(subResponse));
                        }
                        item.subitems = items;
                    }
                    return item;
                }
            }

            public List<SubResponse> sub;

            /**
             * Returns null when sub is absent, unlike the empty list that Result.toCategorys
             * returns.
             */
            public List<FilterItem> toCategories() {
                if (sub == null) {
                    return null;
                }
                List<FilterItem> categories = new ArrayList<>();
                for (SubResponse firstTabCategory : sub) {
                    categories.add(firstTabCategory.toCateory());
                }
                return categories;
            }
        }

        public CategoryResponse category;

        public List<FilterItem> toCategories() {
            if (category == null) {
                return null;
            }
            return category.toCategories();
        }
    }

    /**
     * Holds one page of the feed. list carries the products, mix_1 and mix_2 carry the two blocks
     * that toDatas inserts, category feeds toCategorys, and keyword feeds toKeyWord.
     */
    @Keep
    public static class Result extends GWDTResponse {
        public List<ProductItem> list;
        public List<Mix> mix_1;
        public List<Mix> mix_2;
        public List<CategoryItem> category;
        public List<KeyWord> keyword;

        @Keep
        private class KeyWord {
            public String name;
            public Integer cnt;

            /**
             * A blank name yields null so the caller can skip the entry. The name serves as both
             * key and display text, and cnt is not used.
             */
            public FilterItem toItem() {
                if (TextUtils.isEmpty(name)) {
                    return null;
                }
                return new FilterItem(name, name);
            }
        }

        /**
         * Gathers all of mix_1 into a single ZDMData row. It returns null when mix_1 is null or
         * empty, and toDatas relies on that null to leave the block out.
         */
        private ZDMData toTaoCoupon() {
            ZDMData item = null;
            if (mix_1 != null && !mix_1.isEmpty()) {
                item = new ZDMData();
                ArrayList<TaoCouponProduct> coupons = new ArrayList<>();
                for (Mix mix : mix_1) {
                    TaoCouponProduct product = mix.toTaoCouponProduct();
                    if (product == null) {
                        continue;
                    }
                    coupons.add(product);
                }
                item.setTaoCouponProductList(coupons);
            }
            return item;
        }

        /**
         * Works the same way as toTaoCoupon but reads mix_2. Each entry is converted through the
         * inherited createProduct with the "lowest" tag.
         */
        private ZDMData toLowest() {
            ZDMData item = null;
            if (mix_2 != null && !mix_2.isEmpty()) {
                item = new ZDMData();
                ArrayList<QWProduct> products = new ArrayList<>();
                for (Mix mix : mix_2) {
                    QWProduct product = mix.toLowest();
                    if (product == null) {
                        continue;
                    }
                    products.add(product);
                }
                item.setLowestProductList(products);
            }
            return item;
        }

        /**
         * Extends ListProductResponse, so most fields used here, such as dp_id, _sp, price and
         * coupon, come from that parent. This class adds only img_url and org_price.
         */
        @Keep
        private class Mix extends ListProductResponse {
            public String img_url;
            public Double org_price;

            public QWProduct toLowest() {
                return createProduct("lowest", false);
            }

            /**
             * Uses price as both the current price and the list price, and org_price as the
             * original price. The product is tagged with the "wool" source.
             */
            public TaoCouponProduct toTaoCouponProduct() {
                TaoCouponProduct product = new TaoCouponProduct(dp_id);
                product.setSp(_sp);
                product.setATag(atag);
                product.setFrom("wool");
                product.setTitle(title);
                product.setImageUrl(img_url);
                product.setImageUrls(img_sets);
                product.setUrl(url);
                product.setUnionUrl(origin_url);
                product.setPrice(price);
                product.setOriginalPrice(org_price);
                product.setListPrice(price);
                product.setShareUrl(share_url);
                product.setPriceTag(price_tag);
                product.setCouponTag(coupon_tag);
                product.setStkOut(stkout);
                product.setHidePlan(isHidePlan);
                product.setIdSign(id_sign);
                Market market = new Market(site_id);
                market.setShopName(e_site_name);
                market.setSiteName(site_name);
                market.setIconUrl(site_icon);
                market.setPtype(ptype);
                product.setMarket(market);
                product.setSalesCount(sales_cnt);
                product.setCommentsCount(review_cnt);
                product.setMemberPrice(plus_price);
                // The same Coupon instance is set as both the detail coupon and the list coupon.
                if (coupon != null) {
                    Coupon itemCoupon = coupon.toCoupon();
                    product.setCoupon(itemCoupon);
                    product.setListCoupon(itemCoupon);
                }
                if (promo != null) {
                    setPromo(product);
                }
                // Looked state is checked against the Search history config, whereas
                // ProductItem.toProduct checks the ZDM config.
                product.setLooked(LookedManager.getInstance().getLocalProduct(LookedManager.Config.Search, dp_id) != null);
                // Flat label strings are set only when at least one exists, but setLabels1 runs
                // whenever labels is non-null.
                if (labels != null) {
                    List<String> list = createAllLabels();
                    if (list != null  && !list.isEmpty()) {
                        product.setLabels(list);
                    }
                    product.setLabels1(toLabels());
                }
                return product;
            }
        }

        /**
         * Wraps the usable keywords as children of a "key" parent item inside one ZDMData row. It
         * returns null when keyword is null or when every entry has a blank name.
         */
        public ZDMData toKeyWord() {
            if (keyword == null) {
                return null;
            }
            List<FilterItem> filterItems = new ArrayList<>();
            for (KeyWord kw : keyword) {
                FilterItem item = kw.toItem();
                if (item == null) {
                    continue;
                }
                filterItems.add(item);
            }
            if (filterItems.isEmpty()) {
                return null;
            }
            FilterItem item = new FilterItem("key", "物品词");
            item.subitems = filterItems;
            ZDMData feedItem = new ZDMData();
            feedItem.setLabel(item);
            return feedItem;
        }

        /**
         * Always returns a list, which is empty rather than null when category is absent or empty.
         * Entries whose toFilterItem gives null are dropped.
         */
        public List<FilterItem> toCategorys() {
            List<FilterItem> allItems = new ArrayList<>();
            if (category == null || category.isEmpty()) {
                return allItems;
            }
            for (CategoryItem item : category) {
                FilterItem item1 = item.toFilterItem();
                if (item1 == null) {
                    continue;
                }
                allItems.add(item1);
            }
            return allItems;
        }

        /**
         * Interleaves the product rows with the two mixed blocks. The coupon block goes right
         * after the product at raw index 3, and the lowest block right after raw index 7. For
         * example, 10 valid items give products 0-3, coupon, products 4-7, lowest, then 8-9, which
         * makes 12 rows. If the item at index 3 or 7 has an empty dp_id, the continue skips that
         * insertion as well. A list shorter than 4 gets neither block.
         */
        public List<ZDMData> toDatas() {
            List<ZDMData> datas = new ArrayList<>();
            if (list == null) {
                return datas;
            }
            ZDMData coupon = toTaoCoupon();
            ZDMData lowest = toLowest();
            for (int i = 0; i < list.size(); i++) {
                ProductItem item = list.get(i);
                ZDMProduct product = item.toProduct();
                if (product == null) {
                    continue;
                }
                ZDMData feedItem = new ZDMData();
                feedItem.setProduct(product);
                datas.add(feedItem);
                if (i == 3 && coupon != null) {
                    datas.add(coupon);
                } else if (i == 7 && lowest != null) {
                    datas.add(lowest);
                }
            }
            return datas;
        }

        /**
         * Converts the same way as toDatas but returns only the products, with no mixed blocks or
         * ZDMData wrappers.
         */
        public List<Product> toProducts() {
            List<Product> products = new ArrayList<>();
            if (list == null || list.isEmpty()) {
                return products;
            }
            for (ProductItem item : list) {
                Product product = item.toProduct();
                if (product == null) {
                    continue;
                }
                products.add(product);
            }
            return products;
        }

        /**
         * Converts only the final raw entry. If that entry has an empty dp_id, the result is null;
         * the method does not look further back for a valid entry.
         */
        public ZDMProduct toCurrentLastProduct() {
            if (list == null) {
                return null;
            }
            if (list.isEmpty()) {
                return null;
            }
            return list.get(list.size() - 1).toProduct();
        }
    }

    /**
     * Holds one raw product from list. toProduct maps it onto ZDMProduct, and a null or empty
     * dp_id makes the whole entry unusable.
     */
    @Keep
    public static class ProductItem {
        public String title;
        public String keyword;
        public String img_url;
        public List<String> img_sets;
        public String url;
        public String share_url;
        public Double price;
        public Double reduce;
        public String price_desc;
        public Double org_price;
        public String price_info;
        public String price_info_clean;
        public String sales_str;
        public Long sale_cnt;
        public String review_str;
        public Long review_cnt;
        public String original_url;
        public String stock;
        public String dp_id;
        public String _sp;
        public Integer site_id;
        public String site_name;
        public String site_icon;
        public String update_time;
        public Integer ptype;
        public String shop_name;
        public Integer puzzle;
        public List<Label> labels;
        public String brand;
        public String category;
        public String category_id;
        public List<Label> features;
        public String append_content;
        public CouponItem coupon;
        public List<String> usp;
        public Descs descs;

        /**
         * Copies the buy source, buy count and total paid price into a QWProduct.Desc unchanged.
         */
        @Keep
        private class Descs {
            public String buy_source;
            public Integer buy_cnt;
            public Double total_pri;

            public QWProduct.Desc toDesc() {
                QWProduct.Desc desc = new QWProduct.Desc();
                desc.setBuySource(buy_source);
                desc.setBuyCount(buy_cnt);
                desc.setTotalPayPrice(total_pri);
                return desc;
            }
        }

        /**
         * Each flag counts as true only when its value is exactly 1. A null or any other number
         * gives false.
         */
        @Keep
        private class Def {
            public Integer add_dot;
            public Integer skip_promo;

            public boolean addDot() {
                return add_dot != null && add_dot == 1;
            }

            public boolean skipPromo() {
                return skip_promo != null && skip_promo == 1;
            }
        }

        public Def _def;

        /**
         * Display text plus optional styling. Without attr, only the text reaches the entity
         * label.
         */
        @Keep
        private class Label {
            @Keep
            private class Attr {
                public Integer ctrl;
                public String color;
                public String from;
            }

            public String text;
            public Attr attr;

            public com.gallavan.app.enty.Label toItemLabel() {
                com.gallavan.app.enty.Label label = new com.gallavan.app.enty.Label(text);
                if (attr != null) {
                    label.setCtrl(attr.ctrl);
                    label.setFrom(attr.from);
                    label.setColorStr(attr.color);
                }
                return label;
            }
        }

        /**
         * Returns null when labels is absent, and otherwise a list that skips entries with null
         * text. The list can be empty.
         */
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

        /**
         * When org_price is positive it becomes the main price, and price becomes the promotion
         * price. For example, org_price 99 and price 79 give price 99 with promotion 79. Otherwise
         * both use price. org_price is also copied into the original, list and list-original
         * prices even when it is null.
         */
        public ZDMProduct toProduct() {
            if (TextUtils.isEmpty(dp_id)) {
                return null;
            }

            ZDMProduct product = new ZDMProduct(dp_id);
            product.setSp(_sp);
            product.setTitle(title);
            product.setImageUrl(img_url);
            product.setSalesCountStr(sales_str);
            product.setReviewCountStr(review_str);
            product.setSalesCount(sale_cnt);
            product.setCommentsCount(review_cnt);
            if (org_price != null && org_price > 0) {
                product.setPrice(org_price);
            } else {
                product.setPrice(price);
            }
            product.setPromotionPrice(price);
            product.setCurrentPromotionType(1);
            product.setPriceInfo(price_info);
            product.setPriceInfoClean(price_info_clean);
            product.setOriginalPrice(org_price);
            product.setListPrice(org_price);
            product.setListOrginalPrice(org_price);
            // Without _def, the dot and skip-promo flags keep whatever defaults ZDMProduct has.
            if (this._def != null) {
                product.setNeedAddDot(_def.addDot());
                product.setSkipPromo(_def.skipPromo());
            }
            // A Market is attached only when site_id is present, so products without one carry no
            // shop or site data.
            if (site_id != null) {
                Market market = new Market(site_id);
                market.setShopName(shop_name);
                market.setSiteName(site_name);
                market.setIconUrl(site_icon);
                market.setPtype(ptype);
                product.setMarket(market);
            }

            if (!TextUtils.isEmpty(update_time)) {
                // DateUtils parses update_time, and the result is stored as epoch milliseconds
                // through getTime().
                product.setUpdateTime(DateUtils.dateFromString(update_time).getTime());
            }
            // a stock value of "0" marks the product as out of stock
            if ("0".equals(stock)) {
                // State 1 means out of stock. Any other stock value, including null, gives state
                // 0.
                product.setState(1);
            } else {
                product.setState(0);
            }
            if (coupon != null) {
                product.setCoupon(coupon.toCoupon());
            }

            // Collects the label texts as plain strings and also keeps the styled form through
            // setLabels1. The strings are set only when at least one text exists.
            if (labels != null) {
                List<String> allLabels = new ArrayList<>();
                for (Label label1 : labels) {
                    String text = label1.text;
                    if (text == null) {
                        continue;
                    }
                    allLabels.add(text);
                }
                if (!allLabels.isEmpty()) {
                    product.setLabels(allLabels);
                }
                product.setLabels1(toLabels());
            }

            // Unlike labels, features are converted without filtering null text.
            if (features != null) {
                List<com.gallavan.app.enty.Label> features1 = new ArrayList<>();
                for (Label label1 : features) {
                    features1.add(label1.toItemLabel());
                }
                product.setFeatures(features1);
            }
            product.setRecommend(append_content);
            product.setPromotionType(puzzle);
            product.setCategoryKey(category_id);
            product.setCategoryName(category);
            product.setBrand(brand);
            product.setKeyword(keyword);
            // The url field is stored as the union URL, and original_url becomes the product URL.
            product.setUnionUrl(url);
            product.setShareUrl(share_url);
            product.setImageUrls(img_sets);
            product.setDefaultImageUrls(img_sets);
            product.setPriceAmount(reduce);
            product.setPriceInfo2(price_desc);
            product.setUrl(original_url);
            // Marks the product as viewed when the ZDM history already holds its dp_id.
            product.setLooked(LookedManager.getInstance().getLocalProduct(LookedManager.Config.ZDM, dp_id) != null);
            if (descs != null) {
                product.setDescBean(descs.toDesc());
            }
            return product;
        }
    }

    /**
     * Recursive category node from the product response. Unlike FirstTabCategoryResult, it keeps
     * every depth.
     */
    @Keep
    public static class CategoryItem {
        public String name;
        public String show_name;
        public String icon;
        public List<CategoryItem> sub;

        /**
         * Recurses through all sub levels. Children missing name or show_name are skipped.
         */
        private List<FilterItem> toSubs() {
            // A null sub gives null subitems, while a present but empty sub gives an empty list.
            if (sub == null) {
                return null;
            }
            List<FilterItem> items = new ArrayList<>();
            for (CategoryItem item : sub) {
                FilterItem filterItem = item.toFilterItem();
                if (filterItem == null) {
                    continue;
                }
                items.add(filterItem);
            }
            return items;
        }

        /**
         * Needs both name and show_name. A missing one returns null, and the callers then drop the
         * node together with all its children.
         */
        public FilterItem toFilterItem() {
            if (name == null || show_name == null) {
                return null;
            }
            FilterItem item = new FilterItem(name, show_name);
            item.icon = icon;
            item.subitems = toSubs();
            return item;
        }
    }

    /**
     * Coupon data attached to a product. value becomes the coupon price, and left holds the suffix
     * and amount shown.
     */
    @Keep
    public static class CouponItem {
        public String detail;
        public String tag;
        public String url;
        public Double value;
        public Left left;

        @Keep
        private class Left {
            public String suf;
            public Double num;

            /**
             * Pairs the suffix with its number, and either one may be null.
             */
            private Pair<String, Double> getCouponValue() {
                return Pair.create(suf, num);
            }
        }

        /**
         * Always returns a Coupon. The suffix-and-number value is set only when left is present.
         */
        public Coupon toCoupon() {
            Coupon coupon = new Coupon();
            coupon.url = this.url;
            coupon.price = value;
            coupon.detail = detail;
            coupon.tag = tag;
            if (left != null) {
                coupon.setValue(left.getCouponValue());
            }
            return coupon;
        }
    }

    /**
     * Both methods have empty defaults, so an implementer overrides only the one that matches the
     * load it started. Exactly one of result and exception is non-null per call.
     */
    public interface ResultCallback {
        default void onFirstTabCategory(FirstTabCategoryResult result, Exception exception) {
        }

        default void onProducts(Result result, Exception exception) {
        }
    }
}

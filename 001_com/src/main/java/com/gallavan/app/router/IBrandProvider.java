/*
 * Declares a router service that loads a brand's detail page, together with the result model that
 * response is turned into. Result holds three optional parts, info, main and promo_list, and each
 * of its conversion methods hands off to the matching part, returning null when that part is
 * absent. Nested private classes mirror the response shape and turn it into app entities. Shops
 * become Brand2 markets, tabs become nested FilterItem categories, list entries become Product or
 * Promo objects, and promo lists become Promo objects. The product pricing rules live in
 * ListResult.toProduct.
 */
package com.gallavan.app.router;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.dalrarix.router.interfaces.IService;
import com.gallavan.app.enty.Brand;
import com.gallavan.app.enty.Brand2;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.Promo;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.app.enty.Coupon;
import com.gallavan.core.model.FilterItem;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public interface IBrandProvider extends IService {

    /**
     * Loads a page of a brand's detail (app/BrandDetail): page, brand id, tab (sort order), the parts
     * asked for (filter, e.g. "info,product,promo"), a page size, the category (class id) and
     * extra params; null leaves a parameter out. The callback gets the result or the error.
     */
    void fetchDetail(int page, String brandId, String tab, String filter, String pageSize, String categoryId, java.util.Map<String, String> params, Callback callback);

    /**
     * One method carries both outcomes, so a handler has to check both arguments for null.
     */
    interface Callback {
        void onResult(Result result, Exception error);
    }


    @Keep
    class Result {

        public InfoResult info;

        public MainResult main;

        public PromoListResult promo_list;

        /**
         * These conversions return null, not an empty list, when the part they need is missing, so
         * callers must tell the two cases apart.
         */
        public List<Brand2> toAllMarkets() {
            if (null == info) {
                return null;
            }
            return info.toAllMarkets();
        }

        public List<Promo> toAllNormal() {
            if (null == promo_list) {
                return null;
            }
            return promo_list.toAllNormal();
        }

        public Brand toBrand(String brandId) {
            if (null == info) {
                return null;
            }
            return info.toBrand(brandId);
        }

        public List<FilterItem> toCategories() {
            if (null == main) {
                return null;
            }
            return main.toCategories();
        }

        public List<Promo> toEdited() {
            if (null == promo_list) {
                return null;
            }
            return promo_list.toEdited();
        }

        /**
         * A mixed list of Product and Promo objects in response order; entries that convert to
         * null are dropped.
         */
        public List<Object> toObjects() {
            if (null == main) {
                return null;
            }
            return main.toItems();
        }

        public List<Brand2> toPreViewMarkets() {
            if (null == info) {
                return null;
            }
            return info.toPreViewMarkets();
        }

        public List<Product> toProducts() {
            if (null == main) {
                return null;
            }
            return main.toProducts();
        }

        @Keep
        private class InfoResult {

            public String bname;

            public String bid;

            public String blogo;

            public String desc;

            /**
             * Holds two shop lists, list and preview, and each is converted on its own.
             */
            public ShopsResult shops;

            public List<Brand2> toAllMarkets() {
                if (null == shops) {
                    return null;
                }
                return shops.toAllMarkets();
            }

            /**
             * The Brand's id is the brandId argument, not a response field; a null argument gives
             * null even when info is present, and name, logo and description may be null.
             */
            public Brand toBrand(String brandId) {
                if (null == brandId) {
                    return null;
                }
                Brand brand = new Brand(brandId);
                brand.setName(bname);
                brand.setLogo(blogo);
                brand.setDesc(desc);
                return brand;
            }

            public List<Brand2> toPreViewMarkets() {
                if (null == shops) {
                    return null;
                }
                return shops.toPreViewMarkets();
            }

            @Keep
            private class ShopsResult {

                public List<ShopItemResult> list;

                public List<ShopItemResult> preview;

                /**
                 * Shops with a null or empty site are skipped, so the result can be shorter than
                 * the list; a present but empty list gives an empty result.
                 */
                public List<Brand2> toAllMarkets() {
                    if (null == list) {
                        return null;
                    }
                    List<Brand2> markets = new ArrayList<>();
                    for (ShopItemResult shop : list) {
                        Brand2 market = shop.toMarket();
                        if (null != market) {
                            markets.add(market);
                        }
                    }
                    return markets;
                }

                public List<Brand2> toPreViewMarkets() {
                    if (null == preview) {
                        return null;
                    }
                    List<Brand2> markets = new ArrayList<>();
                    for (ShopItemResult shop : preview) {
                        Brand2 market = shop.toMarket();
                        if (null != market) {
                            markets.add(market);
                        }
                    }
                    return markets;
                }

                @Keep
                private class ShopItemResult {

                    public String _p;

                    public String link;

                    public String name;

                    public String show_name;

                    public String site;

                    public String site_icon;

                    /**
                     * site is the Brand2 key and is required; the other fields may be null and are
                     * copied as they are.
                     */
                    public Brand2 toMarket() {
                        if (TextUtils.isEmpty(site)) {
                            return null;
                        }
                        Brand2 market = new Brand2(site);
                        market.setName(name);
                        market.setLink(link);
                        market.setShowName(show_name);
                        market.setSiteIcon(site_icon);
                        market.setTrackingParam(_p);
                        return market;
                    }
                }
            }
        }

        @Keep
        private class MainResult {

            public List<TabResult> tab;

            public List<ListResult> list;

            /**
             * Keeps every tab, one FilterItem per entry in order; unlike the list conversions,
             * nothing is filtered out here.
             */
            public List<FilterItem> toCategories() {
                if (null == tab) {
                    return null;
                }
                List<FilterItem> items = new ArrayList<>();
                for (TabResult tab : tab) {
                    items.add(tab.toItem());
                }
                return items;
            }

            public List<Object> toItems() {
                if (null == list) {
                    return null;
                }
                List<Object> objects = new ArrayList<>();
                for (ListResult item : list) {
                    Object object = item.toItem();
                    if (null != object) {
                        objects.add(object);
                    }
                }
                return objects;
            }

            /**
             * Uses the same conversion as toItems but keeps only Product results, so promo cards
             * and entries that convert to null are left out.
             */
            public List<Product> toProducts() {
                if (null == list) {
                    return null;
                }
                List<Product> products = new ArrayList<>();
                for (ListResult product : list) {
                    Object object = product.toItem();
                    if (null != object && object instanceof Product) {
                        products.add((Product) object);
                    }
                }
                return products;
            }

            @Keep
            private class TabResult {

                public String icon;

                public String name;

                public String show_name;

                public List<TabResult> sub;

                public FilterItem toItem() {
                    return toItem(this);
                }

                /**
                 * Recurses into sub, so the FilterItem tree has the same depth as the tab tree;
                 * e.g. a tab with two subs, one of which has its own sub, yields three
                 * descendants. An empty sub list leaves subitems untouched.
                 */
                private FilterItem toItem(TabResult item) {
                    FilterItem filterItem = new FilterItem(item.name, item.show_name);
                    if (null != item.sub && !item.sub.isEmpty()) {
                        List<FilterItem> items = new ArrayList<>();
                        for (TabResult tabResult : item.sub) {
                            items.add(toItem(tabResult));
                        }
                        filterItem.subitems = items;
                    }
                    filterItem.icon = item.icon;
                    return filterItem;
                }
            }

            @Keep
            private class ListResult {

                public CouponResult coupon;

                public String coupon_tag;

                public String dp_id;

                public String etime;

                public PromoResult promo;

                public String share_url;

                public String site_id;

                public String title;

                public Double price;

                public String site_name;

                public String img;

                public String url;

                public String origin_url;

                public String site_icon;

                public List<Label> labels;

                public Integer price_tag;

                public String price_tag_str;

                public Long review_cnt;

                public String _type;

                public Integer stkout;

                public Integer ptype;

                public Double plus_price;

                public String e_site_name;

                public String brand_id;

                public Integer isHidePlan;

                public Double promo_price;

                /**
                 * Returns a boxed Integer so that a failed parse comes back as null while any
                 * numeric id, 0 or negative included, stays usable. Integer.parseInt throws
                 * NumberFormatException for a null string too, so null input also ends up here.
                 */
                private Integer parseSiteId(String id) {
                    try {
                        return Integer.parseInt(id);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                }

                /**
                 * Builds a product from a list entry, with dp_id required as the id. price first
                 * fills the sale, original and list prices. Coupon data and then promo data may
                 * overwrite the sale and original prices, so the order of the blocks below decides
                 * which source wins.
                 */
                private Product toProduct() {
                    if (null == dp_id) {
                        return null;
                    }
                    // Tags every product built here with the source "brand".
                    Product product = new Product(dp_id);
                    product.setFrom("brand");
                    product.setTitle(title);
                    product.setImageUrl(img);
                    product.setUrl(url);
                    product.setCouponTag(coupon_tag);
                    product.setPriceTag(price_tag);
                    product.setUnionUrl(origin_url);
                    product.setCommentsCount(review_cnt);
                    product.setPrice(price);
                    // Original and list price start equal to price; only the original price can
                    // change later, from the promo's origin price.
                    product.setOriginalPrice(price);
                    product.setListPrice(price);
                    product.setHidePlan(isHidePlan);
                    Integer siteId = parseSiteId(site_id);
                    if (siteId != null) {
                        // A null or non-numeric site_id leaves the market unset.
                        Market market = new Market(siteId);
                        market.setSiteName(site_name);
                        market.setIconUrl(site_icon);
                        market.setPtype(ptype);
                        market.setSiteEnName(e_site_name);
                        product.setMarket(market);
                    }
                    //分享链接
                    product.setShareUrl(share_url);
                    //会员价
                    product.setMemberPrice(plus_price);
                    product.setStkOut(stkout);
                    product.setBrandId(brand_id);
                    // Sale price from the coupon: a positive coupon price wins outright; otherwise
                    // the discount field, which toCoupon copies into Coupon.price, is taken off
                    // the price. For example, price 100 with discount 20 gives 80, while discount
                    // 120 would give -20 and so leaves 100. The coupon is attached either way.
                    if (null != coupon) {
                        Coupon c = coupon.toCoupon();
                        if (null != coupon.price && coupon.price > 0) {
                            product.setPrice(coupon.price);
                        } else if (null != c.price && c.price > 0) {
                            if (null != product.getPrice() && product.getPrice() > 0) {
                                double couponPrice = product.getPrice() - c.price;
                                if (couponPrice > 0) {
                                    product.setPrice(couponPrice);
                                }
                            }
                        }
                        product.setCoupon(c);
                    }
                    if (null != promo) {
                        product.setRecommend(promo.promo_text);
                        // Promo infos and recommendation text are copied before any price rule, so
                        // they are set even when no price changes.
                        product.setCurrentPromoInfos(promo.toInfos());
                        // The promo's positive current price replaces the sale price only when
                        // product.hasCoupon() is false.
                        if (!product.hasCoupon()) {
                            if (null != promo.current_price && promo.current_price > 0) {
                                product.setPrice(promo.current_price);
                            }
                        }
                        // A positive origin price replaces the original price even when a coupon
                        // set the sale price.
                        if (null != promo.origin_price && promo.origin_price > 0) {
                            product.setOriginalPrice(promo.origin_price);
                        }
                        // Compared with the raw response price, not the coupon-adjusted one; e.g.
                        // price 100 and current_price 90 record a promotion price of 90.
                        if (null != promo.current_price && null != price && promo.current_price < price) {
                            product.setPromotionPrice(promo.current_price);
                        }


                        // Discount is a ratio, not the amount off: current 80 over origin 100
                        // gives 0.8. It is set only when both prices are positive and current is
                        // the lower one, so it stays below 1.
                        if (null != promo.current_price && promo.current_price > 0 && null != promo.origin_price && promo.origin_price > 0 && promo.current_price < promo.origin_price) {
                            product.setDiscount(promo.current_price / promo.origin_price);
                        }
                        // Set whenever promo is present, and can be null when the promo has
                        // neither buy_cnt nor extra.
                        product.setCurrentPromotionType(promo.promotionType());
                    }
                    // Label entries without text are skipped, and labels are set only if at least
                    // one text remains.
                    if (null != labels && !labels.isEmpty()) {
                        List<String> texts = new ArrayList<>();
                        for (Label label : labels) {
                            if (null != label.text) {
                                texts.add(label.text);
                            }
                        }
                        if (!texts.isEmpty()) {
                            product.setLabels(texts);
                        }

                    }
                    return product;
                }

                /**
                 * Promo cards keep site_id as text, unlike products, so no numeric parse is needed
                 * here.
                 */
                private Promo toPromo() {
                    Promo promo = new Promo();
                    promo.setTitle(title);
                    promo.setUrl(url);
                    promo.setSiteId(site_id);
                    promo.setImageUrl(img);
                    promo.setSiteIcon(site_icon);
                    promo.setSiteName(site_name);
                    promo.setEndTime(etime);
                    return promo;
                }

                /**
                 * A null or empty _type means a product and promo_card means a promo card; any
                 * other type yields null, which toItems and toProducts drop.
                 */
                public Object toItem() {
                    if (TextUtils.isEmpty(_type)) {
                        return toProduct();
                    }
                    if (_type.equals("promo_card")) {
                        return toPromo();
                    }
                    return null;
                }

                @Keep
                private class CouponResult {

                    public Double price;

                    public Double discount;

                    /**
                     * Only discount is copied, into Coupon.price; toProduct reads the coupon's own
                     * price field directly instead.
                     */
                    public Coupon toCoupon() {
                        Coupon coupon = new Coupon();
                        coupon.price = discount;
                        return coupon;
                    }
                }

                @Keep
                private class Label {

                    public String text;
                }

                @Keep
                private class PromoResult {

                    public Double current_price;

                    public String promo_text;

                    public Double origin_price;

                    public List<PromoItemResult> promo_list;

                    public Double extra;

                    public Integer buy_cnt;

                    /**
                     * Neither buy_cnt nor extra gives null, and no extra gives 1. buy_cnt present
                     * with extra above 0 gives 2, and every other case gives 1. E.g. buy_cnt 2
                     * with extra 5 gives 2, buy_cnt null with extra 5 gives 1, and buy_cnt 2 with
                     * extra 0 gives 1.
                     */
                    public Integer promotionType() {
                        if (null == buy_cnt && null == extra) {
                            return null;
                        }
                        if (null == extra) {
                            return 1;
                        }
                        if (null != buy_cnt && extra > 0) {
                            return 2;
                        }
                        return 1;
                    }

                    /**
                     * Gives one PromoInfo per entry in order, with no filtering; a null promo_list
                     * gives null rather than an empty list.
                     */
                    public List<PromoInfo> toInfos() {
                        if (null == promo_list) {
                            return null;
                        }
                        List<PromoInfo> results = new ArrayList<>();
                        for (PromoItemResult listBean : promo_list) {
                            results.add(listBean.toInfo());
                        }
                        return results;
                    }

                    @Keep
                    private class PromoItemResult {

                        public String tag;

                        public String text;

                        public PromoInfo toInfo() {
                            return new PromoInfo(tag, text);
                        }
                    }
                }
            }
        }

        @Keep
        private class PromoListResult {

            public List<PromoResult> edited;

            public List<PromoResult> normal;

            /**
             * Edited and normal promos share the same conversion, and every entry is kept.
             */
            public List<Promo> toAllNormal() {
                if (null == normal) {
                    return null;
                }
                List<Promo> promos = new ArrayList<>();
                for (PromoResult promo : normal) {
                    promos.add(promo.toPromo());
                }
                return promos;
            }

            public List<Promo> toEdited() {
                if (null == edited) {
                    return null;
                }
                List<Promo> promos = new ArrayList<>();
                for (PromoResult promo : edited) {
                    promos.add(promo.toPromo());
                }
                return promos;
            }

            /**
             * Distinct from ListResult's PromoResult of the same name: this one describes a promo
             * card, not a product's pricing.
             */
            @Keep
            private class PromoResult {

                public String _p;

                public String dp_id;

                public String etime;

                public String img;

                public String url;

                public String site_icon;

                public String site_id;

                public String site_name;

                public String site_tip;

                public String text;

                public String title;

                public Promo toPromo() {
                    Promo promo = new Promo();
                    promo.setId(dp_id);
                    // text is used as the title when it is non-empty, and site_name is preferred
                    // over site_tip in the same way, so a blank primary field falls back to the
                    // other.
                    promo.setTitle(TextUtils.isEmpty(text) ? title : text);
                    promo.setEndTime(etime);
                    promo.setImageUrl(img);
                    promo.setSiteId(site_id);
                    promo.setSiteIcon(site_icon);
                    promo.setSiteName(TextUtils.isEmpty(site_name) ? site_tip : site_name);
                    promo.setUrl(url);
                    promo.setTrackingParam(_p);
                    return promo;
                }
            }
        }
    }
}

/*
 * Holds the models for a similar-products response and converts their items into Product2 objects.
 * NetworkResult carries two item lists plus a title and tag. Its toSames and toSimilars methods
 * pass each Item to toProduct with a type code, and toProduct folds market, coupon, promotion and
 * price-trend data into the product. ItemPromo and PromoListItem turn promotion entries into
 * PromotionInfo objects. CouponDetail supplies both the coupon discount used in pricing and a
 * readable coupon label.
 */
package com.gallavan.app.provider;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.PriceTrend;
import com.gallavan.app.enty.Product2;
import com.gallavan.app.enty.Promotion;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ProductSimilarProvider {

    @Keep
    @SuppressWarnings("unused")
    public static class NetworkResult extends GWDTResponse {

        // 相似商品
        public List<Item> similars;

        public List<Item> sames;

        // 显示的标题
        public String title;

        // 标签
        public String tag;

        /**
         * Returns an empty list, never null, when sames is null or empty. A null tag gives every
         * item type 0, "same_dp" gives type 1, and "similar_dp" gives type 2. Any other tag adds
         * nothing, so three items under an unknown tag produce an empty list.
         */
        public List<Product2> toSames() {

            List<Product2> products = new ArrayList<>();

            if (sames == null || sames.isEmpty()) {
                return products;
            }

            for (Item item : sames) {
                if (tag == null) {
                    products.add(item.toProduct(0));
                    continue;
                }

                switch (tag) {
                    case "same_dp":
                        products.add(item.toProduct(1));
                        break;
                    case "similar_dp":
                        products.add(item.toProduct(2));
                        break;
                }
            }
            return products;
        }

        /**
         * Every similar item gets type 3, whatever the response tag is.
         */
        public List<Product2> toSimilars() {

            List<Product2> products = new ArrayList<>();

            if (similars == null || similars.isEmpty()) {
                return products;
            }

            for (Item item : similars) {
                products.add(item.toProduct(3));
            }
            return products;
        }
    }

    @Keep
    @SuppressWarnings("unused")
    public static class Item {
        // 商品标题
        public String title;

        // 商品链接
        @Nullable
        public String item_url;

        // 商品图片链接
        @Nullable
        public String img_url;

        // 商品 id
        public String dpid;

        // 价格
        @Nullable
        public Double price;

        // 市场信息
        @Nullable
        public Integer site_id;

        @Nullable
        public String site_name;

        @Nullable
        public String site_icon;

        // 标签
        @Nullable
        public String tag;

        // 优惠券面额
        @Nullable
        public String coupon;

        // 优惠券链接
        @Nullable
        public String coupon_url;

        // 优惠券说明
        @Nullable
        public String coupon_info;

        // 会员价
        @Nullable
        public Double plus_price;

        // 是否是自己的商铺
        @Nullable
        public Integer is_self;

        /**
         * When set, this value is converted with PriceTrend.valueOf in toProduct.
         */
        @Nullable
        public Integer price_status;

        // 购买人数
        @Nullable
        public Long sale_cnt;

        // 评论数
        @Nullable
        public Long comment_cnt;

        /**
         * Becomes the product's url, while item_url becomes its union url.
         */
        @Nullable
        public String original_url;

        @Nullable
        public CouponDetail coupon_detail;

        @Nullable
        public ItemPromo promo;


        /**
         * Same as toProduct(0).
         */
        public Product2 toProduct() {
            return toProduct(0);
        }

        /**
         * Builds the product in stages, and later stages can overwrite earlier ones. The price
         * starts as the raw price. A coupon string can lower it, a coupon_detail can replace the
         * coupon and lower it again, and a promotion without a coupon can change the promotion and
         * original prices.
         */
        public Product2 toProduct(int type) {

            Product2 product2 = new Product2(dpid);

            product2.setTitle(title);
            product2.setImageUrl(img_url);
            product2.setPrice(price);
            // The original price starts equal to the price so that the coupon steps below have a
            // base to subtract from.
            product2.setOriginalPrice(price);
            product2.setType(type);
            product2.setMemberPrice(plus_price);

            // A Market is always attached here, even when site_id is null.
            Market market = new Market(site_id);
            market.setName(site_name);
            market.setIconUrl(site_icon);
            product2.setMarket(market);

            product2.setTransformTag(tag);
            product2.setUnionUrl(item_url);

            // Only an is_self value of exactly 1 marks the product as self-run; null or any other
            // value leaves the default.
            if (is_self != null && is_self == 1) {
                product2.setMarketSelf(true);
            }

            // The coupon face value is parsed from a string. For example, price 100 with coupon
            // "20" gives price 80. A coupon worth 100 or more leaves the price unchanged. A string
            // that cannot be parsed is logged, and no coupon is set in this branch.
            if (!TextUtils.isEmpty(coupon_url) && coupon != null) {

                try {
                    double price = Double.parseDouble(coupon);
                    Coupon c = new Coupon();
                    c.url = coupon_url;
                    c.price = price;
                    product2.setCoupon(c);

                    if (product2.getOriginalPrice() != null && product2.getOriginalPrice() > 0 && product2.getOriginalPrice() > price) {
                        product2.setPrice(product2.getOriginalPrice() - price);
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }

            // Replaces any coupon set above. The discount is subtracted from the original price,
            // not from the already-lowered price. So price 100 with coupon "20" and discount 30
            // ends at 70, not 50. The Coupon is attached even when discount is null.
            if (coupon_detail != null) {

                Coupon c = new Coupon();
                c.price = coupon_detail.discount;
                c.url = coupon_detail.click_url;
                product2.setCoupon(c);

                if (coupon_detail != null && coupon_detail.discount != null && coupon_detail.discount > 0) {
                    if (product2.getOriginalPrice() != null && product2.getOriginalPrice() > 0 && product2.getOriginalPrice() > coupon_detail.discount) {
                        product2.setPrice(product2.getOriginalPrice() - coupon_detail.discount);
                    }
                }

            }

            if (price_status != null) {
                product2.setPriceTrend(PriceTrend.valueOf(price_status));
            }

            product2.setSalesCount(sale_cnt);
            product2.setCommentsCount(comment_cnt);

            product2.setUrl(original_url);
            // Stays null when there is no promo, and promo.toInfos may also return null. Either
            // way, the null is passed on to setCurrentPromoInfos.
            List<Promotion.PromotionInfo> promotionInfos = null;
            if (promo != null) {
                promotionInfos = promo.toInfos();
                // Set whenever promo exists, even if current_price is null or zero. The block
                // below only re-sets it when the value is positive.
                product2.setPromotionPrice(promo.current_price);
            }

            // Applies only when hasCoupon reports no coupon. A positive origin_price then replaces
            // the original price that was seeded from price.
            if (!product2.hasCoupon() && promo != null) {
                if (promo.current_price != null && promo.current_price > 0) {
                    product2.setPromotionPrice(promo.current_price);
                }

                if (promo.origin_price != null && promo.origin_price > 0) {
                    product2.setOriginalPrice(promo.origin_price);
                }
            }

            product2.setCurrentPromoInfos(promotionInfos);
            return product2;
        }
    }

    @Keep
    @SuppressWarnings("unused")
    public static class ItemPromo {
        public Double current_price;

        public Double origin_price;

        public String promo_text;

        public List<PromoListItem> promo_list;

        /**
         * A null list gives null, an empty list gives a new empty list, and otherwise there is one
         * info per entry in the same order.
         */
        public List<Promotion.PromotionInfo> toInfos() {
            if (promo_list == null) {
                return null;
            }

            if (promo_list.isEmpty()) {
                return new ArrayList<>();
            }

            List<Promotion.PromotionInfo> infos = new ArrayList<>();
            for (PromoListItem item : promo_list) {
                infos.add(item.toInfo());
            }
            return infos;
        }
    }

    @Keep
    @SuppressWarnings("unused")
    public static class PromoListItem {
        public String tag;
        public String text;
        public String url;
        public String id;

        public Promotion.PromotionInfo toInfo() {
            // Passes the arguments in the order tag, text, id, url.
            return new Promotion.PromotionInfo(tag, text, id, url);
        }
    }

    @Keep
    @SuppressWarnings("unused")
    public static class CouponDetail {
        @Nullable
        public String click_url;

        @Nullable
        public Double limit;

        @Nullable
        public Double discount;

        /**
         * With no explicit tag, a label is produced only when both limit and discount are present.
         */
        public Promotion.PromotionInfo toCouponInfo() {
            return toCouponInfo(null);
        }

        /**
         * When tag is null and both limit and discount are set, a label is built from the two
         * amounts formatted with the pattern "0.##". If no label can be made, null is returned.
         * Otherwise the result is a PromotionInfo of kind "coupon".
         */
        public Promotion.PromotionInfo toCouponInfo(String tag) {
            if (tag == null && limit != null && discount != null ) {
                tag = "满" + NumberUtil.format(limit,"0.##") + "元减" + NumberUtil.format(discount,"0.##") + "元";
            }
            if (tag == null) {
                return null;
            }
            return new Promotion.PromotionInfo("coupon", tag);
        }
    }
}

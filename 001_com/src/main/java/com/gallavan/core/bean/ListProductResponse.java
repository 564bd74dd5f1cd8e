/*
 * Holds one product as the list API returns it, with nested response types for coupon, promotion,
 * purchase description, display flags and labels, and converts it into the app's product models.
 * createProduct with a stock flag builds a QWProduct, and createProduct with only a source builds
 * a UrlProduct. Both return null when dp_id is missing, copy the flat fields, build a Market from
 * the site fields, and convert each nested part that is present through its own conversion method.
 * setPromo, createAllLabels and toLabels are shared by both paths, and both paths ask
 * LookedManager whether the item was already viewed.
 */
package com.gallavan.core.bean;

import android.text.TextUtils;
import android.util.Pair;

import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.UrlProduct;
import com.gallavan.app.model.LookedManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListProductResponse {

    public static class Label {
        public String text;
        public Attr attr;
        public ClickResponse click;

        private class Attr {
            public String from;
            public String color;
            public Integer ctrl;
        }

        public class ClickResponse {
            public String type;
            public String cont;
        }

        /**
         * If attr or click is missing, those fields of the label keep whatever the label's
         * constructor set.
         */
        public com.gallavan.app.enty.Label toItemLabel() {
            com.gallavan.app.enty.Label label = new com.gallavan.app.enty.Label(text);
            if (attr != null) {
                label.setFrom(attr.from);
                label.setColorStr(attr.color);
                label.setCtrl(attr.ctrl);
            }
            if (click != null) {
                label.clickType = click.type;
                label.clickContent = click.cont;
            }
            return label;
        }
    }

    public class PromoResponse {
        public String promo_text;
        public List<PromoItemResponse> promo_list;
        public Double change_price;
        public Double current_price;
        public Double origin_price;
        public Integer buy_cnt;
        public Double extra;

        protected PromoResponse() {
        }

        /**
         * Returns null when neither buy_cnt nor extra is set, and 1 when extra is missing.
         * Otherwise it returns 1 only when buy_cnt is 1 and extra is 0. For example, buy_cnt 2
         * with extra 0 gives 2, and buy_cnt null with extra 5 gives 2.
         */
        public Integer promotionType() {
            if (buy_cnt == null && extra == null)
                return null;
            if (extra == null)
                return 1;
            return buy_cnt != null && 1 == buy_cnt && extra == 0 ? 1 : 2;
        }

        /**
         * Absent and empty stay distinct: null stays null, an empty list becomes an immutable
         * empty list, and each item maps in order to a PromoInfo.
         */
        public List<PromoInfo> toInfos() {
            if (promo_list == null)
                return null;
            if (promo_list.isEmpty())
                return Collections.emptyList();

            List<PromoInfo> infos = new ArrayList<>();
            for (PromoItemResponse promoItemResponse : promo_list) {
                infos.add(promoItemResponse.toInfo());
            }
            return infos;
        }
    }

    protected class PromoItemResponse {
        public String tag;
        public String text;
        public String id;
        public String url;

        public PromoInfo toInfo() {
            return new PromoInfo(tag, text, id, url);
        }
    }

    public class DescsResult {
        public String buy_source;
        public Integer buy_cnt;
        public Double total_pri;

        protected DescsResult() {
        }

        public QWProduct.Desc toProductDesc() {
            QWProduct.Desc desc = new QWProduct.Desc();
            desc.setBuySource(buy_source);
            desc.setBuyCount(buy_cnt);
            desc.setTotalPayPrice(total_pri);
            return desc;
        }
    }

    public class Def {
        public Integer add_dot;
        public Integer skip_promo;

        protected Def() {
        }

        /**
         * Only the value 1 counts as true; null, 0 and every other number count as false.
         */
        public boolean addDot() {
            return add_dot != null && add_dot == 1;
        }

        public boolean skipPromo() {
            return skip_promo != null && skip_promo == 1;
        }
    }

    public static class CouponResponse {
        public String tag;
        public Double discount;
        public Double coupon;
        public String url;
        public String pid;
        public String click_url;
        public Double value;
        public String text;
        public LeftResponse left;
        public Double price;
        public String p;

        protected CouponResponse() {
        }

        public class LeftResponse {
            public String suf;
            public Double num;

            public Pair<String, Double> getCouponLeftValue() {
                return Pair.create(suf, num);
            }
        }

        /**
         * Price precedence follows the order of assignment. discount is set first, value replaces
         * it, and coupon replaces both when it is above zero. For example, discount 5, value 3 and
         * coupon 0 give a price of 3. If none of them is set, price keeps Coupon's default.
         */
        public Coupon toCoupon() {
            Coupon coupon = new Coupon();
            // Uses click_url when url is null or empty.
            coupon.url = TextUtils.isEmpty(url) ? click_url : url;
            coupon.tag = tag;
            coupon.pid = pid;
            if (discount != null) {
                coupon.price = discount;
            }
            if (value != null) {
                coupon.price = value;
            }
            if (text != null) {
                coupon.detail = text;
            }
            if (this.coupon != null && this.coupon > 0) {
                coupon.price = this.coupon;
            }
            if (left != null) {
                // left becomes a pair of its suffix and its number, and either of them may be
                // null.
                coupon.setValue(left.getCouponLeftValue());
            }
            coupon.tag = tag;
            return coupon;
        }
    }

    public String dp_id;
    public String id_sign;
    public String title;
    public String show_title;
    public String img;
    public List<String> img_sets;
    public String site_icon;
    public String site_name;
    public String e_site_name;
    public Integer site_id;
    public String _sp;
    public Double plus_price;
    public String price_tag_str;
    public Integer price_tag;
    public Integer ptype;
    public Integer stkout;
    public Double price;
    public String url;
    public String origin_url;
    public String share_url;
    public String coupon_tag;
    public Long sales_cnt;
    public String pretle;
    public Long sale_cnt;
    public Integer isHidePlan;
    public String sales_str;
    public String review_str;
    public Long review_cnt;
    public String atag;
    public String class_id;
    public CouponResponse coupon;
    public PromoResponse promo;
    public DescsResult descs;
    public List<Label> labels;
    public Def _def;
    public String lgkey;

    /**
     * Returns null when dp_id is empty, so every caller must handle a missing product.
     */
    protected QWProduct createProduct(String from, boolean isOutStock) {
        if (TextUtils.isEmpty(dp_id)) {
            return null;
        }
        QWProduct product = new QWProduct(dp_id);
        product.setSp(_sp);
        product.setATag(atag);
        product.setFrom(from);
        product.setListTitle(show_title);
        product.setTitle(title);
        product.setImageUrl(img);
        product.setImageUrls(img_sets);
        product.setUrl(url);
        product.setUnionUrl(origin_url);
        // price fills both the list original price and the list price. setPromo may later add a
        // lower promotion price.
        product.setListOrginalPrice(price);
        product.setListPrice(price);
        product.setShareUrl(share_url);
        product.setPriceTag(price_tag);
        product.setCouponTag(coupon_tag);
        product.setStkOut(stkout);
        // When isOutStock is set, the stock-out flag is forced to 1, replacing the server value
        // set on the line above.
        if (isOutStock) product.setStkOut(1);
        product.setIdSign(id_sign);

        if (_def != null) {
            product.setNeedAddDot(_def.addDot());
            product.setSkipPromo(_def.skipPromo());
        }

        Market market = new Market(site_id);
        market.setSiteName(e_site_name);
        market.setShopName(site_name);
        market.setIconUrl(site_icon);
        market.setPretle(pretle);
        market.setPtype(ptype);
        product.setMarket(market);

        // sales_cnt takes precedence; sale_cnt is used only when sales_cnt is null.
        product.setSalesCount(sales_cnt != null ? sales_cnt : sale_cnt);
        product.setCommentsCount(review_cnt);
        product.setSalesCountStr(sales_str);
        product.setReviewCountStr(review_str);
        product.setMemberPrice(plus_price);
        if (coupon != null) {
            // The same Coupon object serves as both the coupon and the list coupon.
            Coupon c = coupon.toCoupon();
            product.setCoupon(c);
            product.setListCoupon(c);
        }
        if (promo != null) {
            setPromo(product);
        }
        // The product is marked as looked when LookedManager holds a local Search record for this
        // dp_id.
        product.setLooked(LookedManager.getInstance().getLocalProduct(LookedManager.Config.Search, dp_id) != null);

        if (labels != null) {
            // Text labels are set only when the list is non-empty, but setLabels1 always receives
            // the converted list once labels is present.
            List<String> labels = createAllLabels();
            if (labels != null && !labels.isEmpty()) {
                product.setLabels(labels);
            }
            product.setLabels1(toLabels());
        }

        if (descs != null) {
            product.setDescBean(descs.toProductDesc());
        }

        product.setLgkey(lgkey);
        return product;
    }

    /**
     * Uses the same mapping as the QWProduct version, with these differences: url and origin_url
     * swap roles, and there is no show_title, stock override, pretle, descs or lgkey. Because it
     * is passed to setPromo, UrlProduct is a kind of QWProduct.
     */
    protected UrlProduct createProduct(String from) {
        if (TextUtils.isEmpty(dp_id)) return null;
        UrlProduct product = new UrlProduct(dp_id);
        product.setSp(_sp);
        product.setATag(atag);
        product.setFrom(from);
        product.setTitle(title);
        product.setImageUrl(img);
        product.setImageUrls(img_sets);
        product.setUrl(origin_url);
        product.setUnionUrl(url);
        product.setListOrginalPrice(price);
        product.setListPrice(price);
        product.setShareUrl(share_url);
        product.setPriceTag(price_tag);
        product.setCouponTag(coupon_tag);
        product.setStkOut(stkout);
        product.setIdSign(id_sign);

        if (_def != null) {
            product.setNeedAddDot(_def.addDot());
            product.setSkipPromo(_def.skipPromo());
        }

        Market market = new Market(site_id);
        market.setSiteName(e_site_name);
        market.setShopName(site_name);
        market.setIconUrl(site_icon);
        market.setPtype(ptype);
        product.setMarket(market);

        product.setSalesCount(sales_cnt != null ? sales_cnt : sale_cnt);
        product.setCommentsCount(review_cnt);
        product.setSalesCountStr(sales_str);
        product.setReviewCountStr(review_str);
        product.setMemberPrice(plus_price);
        if (coupon != null) {
            Coupon c = coupon.toCoupon();
            product.setCoupon(c);
            product.setListCoupon(c);
        }
        if (promo != null) {
            setPromo(product);
        }
        product.setLooked(LookedManager.getInstance().getLocalProduct(LookedManager.Config.Search, dp_id) != null);

        if (labels != null) {
            List<String> labels = createAllLabels();
            if (labels != null && !labels.isEmpty()) {
                product.setLabels(labels);
            }
            product.setLabels1(toLabels());
        }
        return product;
    }

    /**
     * promo must be non-null; both callers check this before calling.
     */
    protected void setPromo(QWProduct product) {
        product.setRecommend(promo.promo_text);
        List<PromoInfo> infos = promo.toInfos();
        product.setCurrentPromoInfos(infos);
        product.setListPromoInfos(infos);
        // The promotion price is set only when it is strictly below the list price. For example,
        // with price 100, a current_price of 90 sets 90, while 100 or 110 leaves it unset.
        if (promo.current_price != null && price != null && promo.current_price < price) {
            product.setPromotionPrice(promo.current_price);
            product.setListPromoPrice(promo.current_price);
        }
        product.setCurrentPromotionType(promo.promotionType());
    }

    /**
     * Labels whose text is null are skipped, so the result can be shorter than labels or empty.
     */
    protected List<String> createAllLabels() {
        if (labels == null) return null;
        List<String> labels = new ArrayList<>();
        for (Label label : this.labels) {
            if (label.text == null) continue;
            labels.add(label.text);
        }
        return labels;
    }

    /**
     * Applies the same null-text filter as createAllLabels, so the two lists stay the same length
     * and in the same order.
     */
    protected List<com.gallavan.app.enty.Label> toLabels() {
        if (labels == null) return null;
        List<com.gallavan.app.enty.Label> labels = new ArrayList<>();
        for (Label label : this.labels) {
            if (label.text == null) continue;
            labels.add(label.toItemLabel());
        }
        return labels;
    }
}

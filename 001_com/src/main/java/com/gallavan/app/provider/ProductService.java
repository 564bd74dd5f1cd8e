/*
 * Registers an ARouter provider at "/core/product/service" whose init needs no setup. The private
 * nested classes mirror a product-info response: ProductInfoResult extends GWDTResponse and nests
 * coupon, link, extra and API-option objects. It turns itself into a Product through toProduct,
 * into a header map through headers, and into a ShortLink through toShortLink. @Keep stops code
 * shrinking from removing or renaming these classes, so their field names stay as written.
 */
package com.gallavan.app.provider;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.net.response.GWDTResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Route(path = "/core/product/service")
public class ProductService implements IProductService {

    @Override
    public void init(Context context) {

    }

    @Keep
    final private class CouponResult {
        public Double price;
        public Double price_group;
        public Double limit;
        public Double coupon;
        public String click_url;
        public String url;
        public String id_sign;

        /**
         * Only three values carry over: id_sign, the coupon amount as Coupon.price, and click_url
         * as Coupon.url.
         */
        private Coupon toCoupon() {
            Coupon coupon = new Coupon();
            coupon.idSign = this.id_sign;
            coupon.price = this.coupon;
            coupon.url = this.click_url;
            return coupon;
        }
    }

    @Keep
    final private class LinkResult {
        public String wap_link;
        public String pc_link;
    }

    @Keep
    final private class Extra {
        public Boolean enableWorth;
        public Integer periodWorth;
    }

    @Keep
    private class ShortLink {
        public Integer site_id;
        public String url;
    }

    @Keep
    private class ApiOpts {
        public String k;
        public String v;
    }

    @Keep
    private class ProductInfoResult extends GWDTResponse {

        public String coreword;
        public CouponResult _coupon;
        public String dp_id;
        public String img;
        public String title;
        public LinkResult _link;
        public Extra extra;
        public String site_icon;
        public String site_name;
        public String promo_info;
        public Double price;
        public Double plus_price;
        public String share_url;
        public String go_url;
        public String url;
        public Integer stkout;
        public Integer puzzle;
        public Boolean endTransfer;
        public Integer site_id;

        public Integer append_header;
        public List<ApiOpts> api_opts; // API 配置
        public String api;

        public String step;

        public Integer _common;

        private boolean isSupportApi() {
            if (TextUtils.isEmpty(this.api)) {
                return false;
            }
            Pattern pattern = Pattern.compile("^http[s]?://");
            Matcher matcher = pattern.matcher(this.api);
            return matcher.find();
        }

        /**
         * Returns null, not an empty map, when api_opts is absent, while an empty list gives an
         * empty map; for duplicate keys the later entry wins.
         */
        public Map<String, String> headers() {
            if (this.api_opts == null) {
                return null;
            }
            Map<String, String> headers = new HashMap<>();
            for (ApiOpts opts : this.api_opts) {
                headers.put(opts.k, opts.v);
            }
            return headers;
        }

        /**
         * With model true a product is built even when dp_id is null or empty; with model false an
         * empty dp_id returns null, so callers must handle null.
         */
        public Product toProduct(boolean model) {
            QWProduct product;
            if (model) {
                product = new QWProduct(dp_id);
            } else {
                if (TextUtils.isEmpty(dp_id)) {
                    return null;
                }
                product = new QWProduct(dp_id);
            }
            product.setTitle(title);
            product.setImageUrl(img);
            product.setUnionUrl(go_url);
            product.setShareUrl(share_url);
            product.setMemberPrice(plus_price);
            product.setStkOut(stkout);
            product.setCoreword(coreword);
            // A Market is attached only when site_id is present; without it site_icon and
            // site_name are dropped.
            if (site_id != null) {
                Market market = new Market(site_id);
                market.setIconUrl(site_icon);
                market.setSiteName(site_name);
                product.setMarket(market);
            }
            product.setEndTransfer(endTransfer);
            product.setRecommend(promo_info);
            product.setPromotionType(puzzle);
            product.setUrl(url);
            if (_coupon != null) {
                product.setCoupon(_coupon.toCoupon());
                // The id sign is set on both the coupon and the product itself.
                product.setIdSign(_coupon.id_sign);
            }
            // price arrives in hundredths and is divided by 100, so 1999 becomes 19.99; both
            // current and original price get that value. A missing, zero or negative price leaves
            // both unset.
            if (this.price != null && this.price > 0) {
                product.setPrice(this.price / 100);
                product.setOriginalPrice(this.price / 100);
            }
            if (this._link != null) {
                // Only the mobile link is used for the transform URL.
                product.setTransformUrl(this._link.wap_link);
            }
            if (this.extra != null) {
                product.setEnableWorth(this.extra.enableWorth);
                product.setPeriodWorth(this.extra.periodWorth);
            }
            return product;
        }

        public ShortLink toShortLink() {
            // The null check comes first so the Integer is not unboxed when absent; any value
            // other than 1, or no value, yields null.
            if (this._common != null && this._common == 1) {
                ShortLink shortLink = new ShortLink();
                shortLink.site_id = this.site_id;
                shortLink.url = this.url;
                return shortLink;
            }
            return null;
        }
    }
}

/*
 * Fetches one page of brand offers from the app/BrandOffer endpoint through Retrofit and RxJava,
 * and maps the response classes into the app's Brand, Product and FilterItem entities.
 * fetchBrandPage builds the query, runs it through AppInitializer and hands the callback either
 * the response data or an error. Result.toBrands turns each list entry into a Brand with its
 * Products, and toCategories turns the option tabs into a tree of FilterItem. The nested result
 * classes are marked @Keep so that code shrinking leaves them and their fields as declared.
 */
package com.gallavan.app.brand.provider;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.gallavan.app.enty.Brand;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.exception.ServerException;
import com.gallavan.core.i.AppInitializer;
import com.gallavan.core.i.ApiRequest;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.net.response.ErrorCallback;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.ResponseCallback;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class BrandProvider {
    @Keep
    public static class Result {
        public List<ListResult> list;
        public OptionsResult options;
        /**
         * Returns null when the answer has no list; otherwise it returns a list that skips every
         * entry without a bid, so the list may be empty.
         */
        public List<Brand> toBrands() {
            if (list == null) {
                return null;
            }

            List<Brand> brands = new ArrayList<>();
            for (ListResult listResult : list) {
                Brand brand = listResult.toBrand();
                if (brand != null) {
                    brands.add(brand);
                }
            }

            return brands;
        }

        /**
         * Null when options are missing or have no tab; otherwise one FilterItem for each
         * top-level tab.
         */
        public List<FilterItem> toCategories() {
            if (options == null) {
                return null;
            }

            return options.categories();
        }
    }

    @Keep
    private class ListResult {
        public String bid;
        public String blogo;
        public String bname;
        public String desc;
        public List<ItemProductResult> list;

        /**
         * An entry without bid gives no Brand; products are set only when the nested list has
         * items, so an empty list leaves the brand's products unset.
         */
        public Brand toBrand() {
            if (bid == null) {
                return null;
            }
            Brand brand = new Brand(bid);
            brand.setName(bname);
            brand.setLogo(blogo);
            brand.setDesc(desc);
            if (list != null && !list.isEmpty()) {
                List<Product> products = new ArrayList<>();
                for (ItemProductResult productResult : list) {
                    Product product = productResult.toProduct();
                    if (product != null) {
                        products.add(product);
                    }
                }
                brand.setProducts(products);
            }
            return brand;
        }
    }

    @Keep
    private class ItemProductResult {
        public String dp_id;
        public String title;
        public String img;
        public String url;
        public Integer price_tag;
        public String origin_url;
        public String coupon_tag;
        public Long review_cnt;
        public Double price;
        public String brand_id;
        public Integer site_id;
        public String site_name;
        public String site_icon;
        public Integer ptype;
        public String share_url;
        public CouponResult coupon;
        public String price_tag_str;
        public Double plus_price;
        public PromoResult promo;
        public Integer isHidePlan;
        /**
         * An item without dp_id is dropped; every product built here is tagged with the source
         * brand.
         */
        public Product toProduct() {
            if (dp_id == null) {
                return null;
            }
            Product product = new Product(dp_id);
            product.setFrom("brand");
            product.setTitle(title);
            product.setImageUrl(img);
            product.setUrl(url);
            product.setPriceTag(price_tag);
            product.setUnionUrl(origin_url);
            product.setCouponTag(coupon_tag);
            product.setCommentsCount(review_cnt);
            product.setPrice(price);
            // Price and original price both start at the list price; the coupon step below may
            // lower price while original price keeps the list value.
            product.setOriginalPrice(price);
            product.setMemberPrice(plus_price);
            product.setHidePlan(isHidePlan);
            if (brand_id != null) {
                product.setBrandId(brand_id);
            }
            if (site_id != null) {
                Market market = new Market(site_id);
                market.setSiteName(site_name);
                market.setIconUrl(site_icon);
                market.setPtype(ptype);
                product.setMarket(market);
            }
            product.setShareUrl(share_url);

            // A positive coupon price replaces the price outright. Otherwise the coupon's discount
            // is subtracted when both values are positive and the result stays above zero.
            // Example: price 100 with discount 20 gives 80, while discount 120 leaves 100.
            if (coupon != null) {
                Coupon couponObj = coupon.toCoupon();
                Double cp = coupon.price;
                if (cp != null && cp > 0) {
                    product.setPrice(coupon.price);
                } else if (couponObj.price != null && couponObj.price > 0
                        && product.getPrice() != null && product.getPrice() > 0) {
                    double calPrice = product.getPrice() - couponObj.price;
                    if (calPrice > 0) {
                        product.setPrice(calPrice);
                    }
                }
                product.setCoupon(couponObj);
            }

            if (promo != null) {
                product.setRecommend(promo.promo_text);
                product.setCurrentPromoInfos(promo.toInfos());
                // A promotion price is set only when the current price is below the list price,
                // for example 79 against 99.
                if (promo.current_price != null && price != null && promo.current_price < price) {
                    product.setPromotionPrice(promo.current_price);
                }
                // The ratio is current over origin, set only when both are positive and current is
                // lower; 80 against 100 gives 0.8.
                if (promo.current_price != null && promo.current_price > 0
                        && promo.origin_price != null && promo.origin_price > 0) {
                    if (promo.current_price < promo.origin_price) {
                        product.setDiscountRatio(promo.current_price / promo.origin_price);
                    }
                }
            }

            return product;
        }



        /**
         * Only discount is copied, into Coupon.price, so the coupon object carries the discount
         * amount; toProduct reads the coupon's own price field directly.
         */
        @Keep
        private class CouponResult {
            public Double price;
            public Double discount;
            public Coupon toCoupon() {
                Coupon coupon = new Coupon();
                coupon.price = this.discount;
                return coupon;
            }
        }

        @Keep
        private class PromoResult {
            public String promo_text;
            public Double origin_price;
            public Double current_price;
            public List<PromoListResult> promo_list;

            /**
             * Null when there is no promo list; otherwise one PromoInfo for each entry, in the
             * same order.
             */
            public List<PromoInfo> toInfos() {
                if (promo_list == null) {
                    return null;
                }
                List<PromoInfo> infos = new ArrayList<>();
                for (PromoListResult pr : promo_list) {
                    infos.add(pr.toInfo());
                }
                return infos;
            }

            @Keep
            private class PromoListResult {
                public String tag;
                public String text;
                public PromoInfo toInfo() {
                    return new PromoInfo(tag, text);
                }
            }
        }
    }

    @Keep
    private class OptionsResult {
        public List<TabResult> tab;

        public List<FilterItem> categories() {
            if (tab == null) {
                return null;
            }
            List<FilterItem> items = new ArrayList<>();
            for (TabResult tabResult : tab) {
                items.add(tabResult.toItem());
            }
            return items;
        }
    }

    @Keep
    private class TabResult {
        public String name;
        public String icon;
        public String show_name;
        public List<TabResult> sub;

        public FilterItem toItem() {
            return toItem(this);
        }

        /**
         * Recurses through sub tabs, so the FilterItem tree has the same depth as the tab tree,
         * and subitems stay unset when a tab has none. name is passed as the item's first argument
         * and show_name as its second.
         */
        private FilterItem toItem(TabResult tabResult) {
            FilterItem item = new FilterItem(tabResult.name, tabResult.show_name);
            if (tabResult.sub != null && !tabResult.sub.isEmpty()) {
                List<FilterItem> subItems = new ArrayList<>();
                for (TabResult subResult : tabResult.sub) {
                    subItems.add(toItem(subResult));
                }
                item.subitems = subItems;
            }
            item.icon = tabResult.icon;
            return item;
        }
    }

    private interface BrandApi {
        @GET("app/BrandOffer")
        Observable<GWDTResponse<Result>> fetchBrandOffer(@QueryMap Map<String, String> keyValues);
    }

    public interface ResultCallback {
        void onResult(Result result, Exception error);
    }

    /**
     * Does nothing when callback is null, so no request is sent.
     */
    public void fetchBrandPage(String page, String pageSize, String categoryId,
                               Map<String, String> params, ResultCallback callback) {
        if (callback == null) {
            return;
        }
        Map<String, String> keyValues = new HashMap<>();
        if (!TextUtils.isEmpty(page)) {
            keyValues.put("pg", page);
        }
        if (!TextUtils.isEmpty(pageSize)) {
            keyValues.put("ps", pageSize);
        }
        // A category is sent as tab; without one the request sends filter=options instead.
        if (!TextUtils.isEmpty(categoryId)) {
            keyValues.put("tab", categoryId);
        } else {
            keyValues.put("filter", "options");
        }
        keyValues.put("level", "more");
        // Caller params are added last, so they override any key set above, such as pg or tab.
        if (params != null && !params.isEmpty()) {
            keyValues.putAll(params);
        }
        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder();
        // Asks the request builder for a cached request.
        builder.setCache(true);

        Observable<GWDTResponse<Result>> request = builder.build().create(BrandApi.class).fetchBrandOffer(keyValues);
        // A request failure reaches the caller as a null result with the exception.
        ErrorCallback errorCallback = new ErrorCallback() {
            @Override
            public void onError(Exception response) {
                callback.onResult(null, response);
            }
        };
        ResponseCallback<GWDTResponse<Result>> responseCallback = new ResponseCallback<GWDTResponse<Result>>() {
            @Override
            public void onResponse(GWDTResponse<Result> response) throws Exception {
                // Only an answer with code 1 and non-null data reaches the caller as a result. A
                // missing answer, code or data throws DataException, and any other code throws
                // ServerException with that code and message.
                if (response == null) {
                    throw new DataException();
                }
                if (response.code == null) {
                    throw new DataException();
                }
                if (response.code != 1) {
                    throw new ServerException(response.code, response.msg);
                }
                if (response.data == null) {
                    throw new DataException();
                }
                callback.onResult(response.data, null);
            }
        };

        AppInitializer.getInstance().execute(request, responseCallback, errorCallback);
    }
}

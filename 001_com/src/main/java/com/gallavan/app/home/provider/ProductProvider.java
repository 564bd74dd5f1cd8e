/*
 * Requests ranked products and search-history products from the app footprint endpoint and
 * converts the raw entries into app product models. Each request method builds a client, creates
 * ProductApi, sends the call through RequestManager and reports through ProductCallback: onResult
 * for the rank call and onProductList for the search-history call. A null or empty response makes
 * the success handler throw NullEmitterException instead of reaching the caller. ProductResult
 * maps one entry to either a RankProduct or a Product, and both share setPromo for promotion data.
 */
package com.gallavan.app.home.provider;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.gallavan.app.enty.ItemProduct;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.Promotion;
import com.gallavan.app.home.model.RankProduct;
import com.gallavan.core.net.response.ErrorCallback;
import com.gallavan.core.net.response.ResponseCallback;

import dc.k_2;
import dc.t_2;
import dc.u_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import k8.l_2;

import exception.NullEmitterException;

import network.ApiClient;
import network.RequestManager;

public class ProductProvider {
    /**
     * requestRankProducts answers only through onResult, and requestSearchHistory answers only
     * through onProductList.
     */
    public interface ProductCallback {
        void onResult(Result rankProducts, Exception error);

        void onProductList(List<ProductResult> productResults, Exception error);
    }

    /**
     * A callback must be passed, because the success path calls it without a null check.
     */
    public void requestRankProducts(ProductCallback callback) {
        l_2<Result> rankProductsObservable = new ApiClient.Builder().setEnabled(true).build()
                .create(ProductApi.class)
                .fetchRank();

        ErrorCallback errorCallback = new ErrorCallback() {
            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onResult(null, e);
                }
            }
        };

        // A null result, a null list and an empty list are all rejected with NullEmitterException,
        // so onResult only ever receives a result with at least one entry.
        RequestManager.getInstance().request(rankProductsObservable, new ResponseCallback<Result>() {
            @Override
            public void onSuccess(Result result) throws Exception {
                if (result == null) throw new NullEmitterException();
                if (result.list == null) throw new NullEmitterException();
                if (result.list.isEmpty()) throw new NullEmitterException();
                callback.onResult(result, null);
            }
        }, errorCallback);
    }

    /**
     * dpIds is passed as the dp_ids parameter along with an empty options map. A null or empty
     * list is rejected before onProductList is called, and the success path needs a non-null
     * callback.
     */
    public void requestSearchHistory(String dpIds, ProductCallback callback) {
        l_2<List<ProductResult>> rankProductsObservable = new ApiClient.Builder().setEnabled(true).build()
                .create(ProductApi.class)
                .fetchSearchHistory(dpIds, new HashMap<>());

        ErrorCallback errorCallback = new ErrorCallback() {
            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onProductList(null, e);
                }
            }
        };

        RequestManager.getInstance().request(rankProductsObservable, new ResponseCallback<List<ProductResult>>() {
            @Override
            public void onSuccess(List<ProductResult> list) throws Exception {
                if (list == null) throw new NullEmitterException();
                if (list.isEmpty()) throw new NullEmitterException();
                callback.onProductList(list, null);
            }
        }, errorCallback);
    }

    /**
     * Both calls go to app/footprint and differ only in the opt value in the path: rank or
     * search_history.
     */
    private interface ProductApi {
        @dc.f_2("app/footprint?opt=rank")
        @k_2("base_url:app")
        l_2<Result> fetchRank();

        @dc.f_2("app/footprint?opt=search_history")
        @k_2("base_url:app")
        l_2<List<ProductResult>> fetchSearchHistory(@t_2("dp_ids") String dpIds, @u_2 Map<String, String> options);
    }

    /**
     * Rank response body. toProducts keeps the order of list and drops entries whose toProduct
     * returns null, which happens when dp_id is empty.
     */
    @Keep
    public static class Result {
        public List<ProductResult> list;

        public List<RankProduct> toProducts() {
            if (list == null) return null;
            List<RankProduct> products = new ArrayList<>();
            for (ProductResult result : list) {
                RankProduct product = result.toProduct();
                if (product == null) continue;
                products.add(product);
            }
            return products;
        }
    }

    /**
     * One product entry as sent by the server; field names follow the JSON keys.
     */
    @Keep
    public static class ProductResult {
        public String img;
        public String dp_id;
        public String title;
        public String url;
        public String go_url;
        public Integer stkout;
        public String share_url;
        public String _posi;
        public String search_tip;

        public Long comment_cnt;
        public Long review_cnt;

        public String site_icon;
        public String site_name;
        public Integer site_id;
        public String e_site_name;


        public Double price;
        public PromoResult promo;

        @Keep
        private class PromoResult {
            public Double current_price;
            public Double origin_price;
            public String promo_text;

            public List<PromoItemResult> promo_list;

            @Keep
            private class PromoItemResult {
                public String tag;
                public String text;
                public String id;
                public String url;

                public Promotion.PromoInfo toInfo() {
                    return new Promotion.PromoInfo(tag, text, id, url);
                }
            }

            /**
             * A missing promo_list gives null and an empty one gives an empty list; setPromo
             * passes either one straight to the product.
             */
            public List<Promotion.PromoInfo> toInfos() {
                if (promo_list == null) return null;
                if (promo_list.isEmpty()) return new ArrayList<>();

                List<Promotion.PromoInfo> infos = new ArrayList<>();
                for (PromoItemResult result : promo_list) {
                    infos.add(result.toInfo());
                }
                return infos;
            }
        }

        /**
         * Returns null for an empty dp_id. The from value is set only when _posi is non-empty, and
         * review_cnt fills the sales count. Price, original price and list original price all
         * start at price and may then be changed by setPromo.
         */
        public RankProduct toProduct() {
            if (TextUtils.isEmpty(this.dp_id)) {
                return null;
            }
            RankProduct product = new RankProduct(this.dp_id);
            product.setTitle(this.title);
            product.setImageUrl(this.img);
            product.setUrl(this.url);
            product.setUnionUrl(this.go_url);
            product.setShareUrl(this.share_url);
            product.setCommentsCount(comment_cnt);
            product.setSalesCount(review_cnt);
            if (!TextUtils.isEmpty(_posi)) {
                product.setFrom(_posi);
            }
            product.setPrice(price);
            product.setOriginalPrice(price);
            product.setListOrginalPrice(price);
            product.setDesc(search_tip);
            // A Market is built from the site fields for every product, even when those fields are
            // missing from the entry.
            Market market = new Market(site_id);
            market.setIcon(site_icon);
            market.setESiteName(e_site_name);
            market.setName(site_name);
            product.setMarket(market);
            if (promo != null) {
                setPromo(product);
            }
            return product;
        }

        /**
         * Sets the recommend text and promo infos. The promotion price is set only when
         * current_price is strictly below price: price 100 with current_price 80 sets 80, while
         * current_price 100 leaves it unset. A positive origin_price replaces both original
         * prices, so 0 or null keeps the value taken from price.
         */
        private void setPromo(ItemProduct product) {
            product.setRecommend(promo.promo_text);
            List<Promotion.PromoInfo> promos = promo.toInfos();
            product.setCurrentPromoInfos(promos);
            product.setListPromoInfos(promos);
            if (promo.current_price != null && price != null && promo.current_price < price) {
                product.setPromotionPrice(promo.current_price);
                product.setListPromoPrice(promo.current_price);
            }
            if (promo.origin_price != null && promo.origin_price > 0) {
                product.setListOrginalPrice(promo.origin_price);
                product.setOriginalPrice(promo.origin_price);
            }
        }

        /**
         * Same mapping as toProduct but into a plain Product, with these differences: stkout is
         * copied, from is always the empty string, desc and the list original price are not set
         * before setPromo, and _posi is ignored.
         */
        public Product toUrlProduct() {
            if (TextUtils.isEmpty(this.dp_id)) {
                return null;
            }
            Product product = new Product(this.dp_id);
            product.setTitle(this.title);
            product.setImageUrl(this.img);
            product.setUrl(this.url);
            product.setStkOut(this.stkout);
            product.setUnionUrl(this.go_url);
            product.setShareUrl(this.share_url);
            product.setCommentsCount(comment_cnt);
            product.setSalesCount(review_cnt);
            product.setPrice(price);
            product.setFrom("");
            product.setOriginalPrice(price);
            Market market = new Market(site_id);
            market.setIcon(site_icon);
            market.setESiteName(e_site_name);
            market.setName(site_name);
            product.setMarket(market);

            if (promo != null) {
                setPromo(product);
            }
            return product;
        }
    }

}

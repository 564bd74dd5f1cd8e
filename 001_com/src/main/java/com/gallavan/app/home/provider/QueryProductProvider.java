/*
 * Fetches two product lists from the app's footprint endpoints and turns their JSON rows into
 * display models. Each request method builds a signed Retrofit Observable from the private Api
 * interface and hands it to NetWorkClient with a success consumer and a NetWorkError. Both report
 * back through one LeaderboardGet listener, with exactly one of result or exception set.
 * ProductResult maps each row to a UrlProduct or RankProduct, and promo data can override the
 * plain price in either.
 */
package com.gallavan.app.home.provider;

import android.text.TextUtils;

import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.UrlProduct;
import com.gallavan.app.home.model.RankProduct;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.NetWorkError;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public class QueryProductProvider {

    /**
     * Requests the ranking list. A null, list-less or empty response throws DataException inside
     * the consumer instead of calling the listener, so onLeaderboardGetDone only gets a result
     * with at least one row.
     */
    public void requestCopy(LeaderboardGet leaderboardGet) {
        Observable<Result> call = new NetWorkManager.Build().needSign(true).builder().create(Api.class).rank();
        NetWorkError error = new NetWorkError() {
            @Override
            public void onFailer(Exception exception) {
                // Null-checked here, so a caller that passes no listener still lets a failure
                // complete quietly.
                if (leaderboardGet != null) {
                    leaderboardGet.onLeaderboardGetDone(null, exception);
                }
            }
        };
        NetWorkClient.getInstance().call(call, new GWDConsumerResponse<Result>() {
            @Override
            public void response(Result result) throws Exception {
                if (result == null) {
                    throw new DataException();
                }
                if (result.list == null) {
                    throw new DataException();
                }
                if (result.list.isEmpty()) {
                    throw new DataException();
                }
                leaderboardGet.onLeaderboardGetDone(result,null);
            }
        }, error);
    }

    /**
     * Requests footprint rows for the given ids string, sent as the dp_ids query parameter. An
     * empty list is rejected the same way as null, so onHistoriesGetDone never receives an empty
     * list as a success.
     */
    public void requestHistories(String ids, LeaderboardGet leaderboardGet) {
        Observable<List<ProductResult>> call = new NetWorkManager.Build().needSign(true)
                .builder().create(Api.class).history(ids);
        NetWorkError error = new NetWorkError() {
            @Override
            public void onFailer(Exception exception) {
                if (leaderboardGet != null) {
                    leaderboardGet.onHistoriesGetDone(null, exception);
                }
            }
        };
        NetWorkClient.getInstance().call(call, new GWDConsumerResponse<List<ProductResult>>() {
            @Override
            public void response(List<ProductResult> productResults) throws Exception {
                if (productResults == null) {
                    throw new DataException();
                }
                if (productResults.isEmpty()) {
                    throw new DataException();
                }
                leaderboardGet.onHistoriesGetDone(productResults, null);
            }
        }, error);
    }

    /**
     * Both endpoints share one path and differ only by the opt query value, and both send the same
     * base_url header with each request.
     */
    private interface Api {

        @GET("app/footprint?opt=rank")
        @Headers("base_url:app")
        Observable<Result> rank();

        @GET("app/footprint?opt=search_history")
        @Headers("base_url:app")
        Observable<List<ProductResult>> history(@Query("dp_ids") String ids);

    }

    /**
     * Field names follow the response's JSON keys, snake_case and leading underscore included, so
     * renaming a field changes which key it reads.
     */
    public static class ProductResult {
        public String dp_id;
        public String url;
        public String go_url;
        public String title;
        public String img;
        public Double price;
        public String share_url;
        public Long review_cnt;
        public Long comment_cnt;
        public String _posi;
        public Integer site_id;
        public String search_tip;
        public String site_name;
        public String e_site_name;
        public String site_icon;
        public Integer stkout;
        public PromoResult promo;

        /**
         * Returns null when dp_id is null or empty, because the id is required to build the
         * product. Original price starts equal to price, and setPromo may replace it.
         */
        public UrlProduct toUrlProduct() {
            if (TextUtils.isEmpty(dp_id)) { return null; }
            UrlProduct product = new UrlProduct(dp_id);
            product.setTitle(title);
            product.setImageUrl(img);
            product.setUrl(url);
            product.setStkOut(stkout);
            product.setUnionUrl(go_url);
            product.setShareUrl(share_url);
            product.setCommentsCount(comment_cnt);
            product.setSalesCount(review_cnt);
            product.setPrice(price);
            product.setFrom("");
            product.setScene("url");
            product.setOriginalPrice(price);
            Market market = new Market(site_id);
            market.setIconUrl(site_icon);
            market.setSiteName(e_site_name);
            market.setShopName(site_name);
            product.setMarket(market);
            if (promo != null) {
                setPromo(product);
            }
            return product;
        }

        /**
         * Same mapping as toUrlProduct, but the from value is only set when _posi is non-empty,
         * search_tip becomes the description, and the list original price is filled too.
         */
        public RankProduct toProduct() {
            if (TextUtils.isEmpty(dp_id)) { return null; }
            RankProduct product = new RankProduct(dp_id);
            product.setTitle(title);
            product.setImageUrl(img);
            product.setUrl(url);
            product.setUnionUrl(go_url);
            product.setShareUrl(share_url);
            product.setCommentsCount(comment_cnt);
            product.setSalesCount(review_cnt);
            if (!TextUtils.isEmpty(_posi)) {
                product.setFrom(_posi);
            }
            product.setPrice(price);
            product.setOriginalPrice(price);
            product.setListOrginalPrice(price);
            product.setDesc(search_tip);
            Market market = new Market(site_id);
            market.setIconUrl(site_icon);
            market.setSiteName(e_site_name);
            market.setShopName(site_name);
            product.setMarket(market);
            if (promo != null) {
                setPromo(product);
            }
            return product;
        }

        /**
         * A promo price is only used when it is lower than price: with price 99.0 and
         * current_price 79.0 both promotion prices become 79.0, while current_price 120.0 leaves
         * them unset. An origin_price of 0 or below is ignored, so the original prices stay equal
         * to price.
         */
        private void setPromo(QWProduct product) {
            product.setRecommend(promo.promo_text);
            List<PromoInfo> infos = promo.toInfos();
            product.setCurrentPromoInfos(infos);
            product.setListPromoInfos(infos);
            if (promo.current_price != null && price != null && promo.current_price < price) {
                product.setPromotionPrice(promo.current_price);
                product.setListPromoPrice(promo.current_price);
            }
            if (promo.origin_price != null && promo.origin_price > 0) {
                product.setListOrginalPrice(promo.origin_price);
                product.setOriginalPrice(promo.origin_price);
            }
        }

        private class PromoResult {
            public Double origin_price;
            public Double current_price;
            public String promo_text;
            public List<PromoItemResult> promo_list;

            /**
             * A missing promo_list stays null, while an empty one gives a new empty list.
             * Otherwise the result holds one PromoInfo per item, in the same order.
             */
            public List<PromoInfo> toInfos() {
                if (promo_list == null) { return null; }
                if (promo_list.isEmpty()) { return new ArrayList<>(); }
                List<PromoInfo> infos = new ArrayList<>();
                for (PromoItemResult result : promo_list) {
                    infos.add(result.toInfo());
                }
                return infos;
            }

            private class PromoItemResult {
                public String tag;
                public String text;
                public String id;
                public String url;

                public PromoInfo toInfo() {
                    return new PromoInfo(tag, text, id, url);
                }

            }

        }
    }

    public static class Result {
        public List<ProductResult> list;

        /**
         * Rows whose dp_id is empty map to null and are skipped, so three rows with one blank id
         * give two products. A null list returns null rather than an empty list.
         */
        public List<RankProduct> toProducts() {
            if (list == null) { return null; }
            List<RankProduct> products = new ArrayList<>();
            for (ProductResult result : list) {
                RankProduct product = result.toProduct();
                if (product != null) {
                    products.add(product);
                }
            }
            return products;
        }
    }

    /**
     * Both methods have empty defaults, so a caller overrides only the callback for the request it
     * makes.
     */
    public interface LeaderboardGet {
        default void onLeaderboardGetDone(Result result, Exception exception) {
        }

        default void onHistoriesGetDone(List<ProductResult> results, Exception exception) {
        }
    }
}

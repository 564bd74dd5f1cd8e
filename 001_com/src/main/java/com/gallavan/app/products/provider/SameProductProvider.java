/*
 * Fetches products of the same style as a given product, found from its image, and turns the reply
 * into the app's Product2 objects. fetchSameProducts checks its two inputs, sends them to the
 * app/search_image endpoint through ApiClient, and reports back through ResultCallback with either
 * the parsed Result or a NetResponse error. Result holds the reply's rows, and toProducts maps
 * each row through ListResult.toProduct. That method fills the product, its Market and member
 * price, and, when a promo block exists, its promo infos, hand-in price and recommend text.
 */
package com.gallavan.app.products.provider;

import android.support.annotation.Keep;
import android.text.TextUtils;

import b.a.f_2;

import com.gallavan.app.common.model.Market;
import com.gallavan.app.common.util.PriceFormatter;
import com.gallavan.app.detail.model.ProductPromo;
import com.gallavan.app.detail.model.Product2;
import com.gallavan.core.net.ApiClient;
import com.gallavan.core.net.RequestBuilder;
import com.gallavan.core.net.response.NetResponse;
import com.gallavan.core.net.response.Response;
import com.gallavan.core.net.response.ResponseConsumer;
import com.gallavan.core.net.response.ResponseHandler;
import com.gallavan.core.util.ItemJoiner;

import d.c.u;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取相似信息数据
 */
public class SameProductProvider {

    /**
     * Reply payload whose list stays null when the reply carries none; toProducts keeps that null
     * apart from an empty list.
     */
    @Keep
    public static class Result{
        public List<ListResult> list;

        /**
         * Returns null for a null list, a fresh empty list for an empty one, and otherwise one
         * product per row, skipping any row whose toProduct gives null.
         */
        public List<Product2> toProducts(){
            if(list == null){
                return null;
            }
            if(list.isEmpty()){
                return new ArrayList<>();
            }
            List<Product2> products = new ArrayList<>();
            for (ListResult listResult : list){
                Product2 product = listResult.toProduct();
                if(product != null){
                    products.add(product);
                }
            }
            return products;
        }

        /**
         * One row of the reply; toProduct copies its fields into a new Product2 keyed by dp_id.
         */
        @Keep
        private class ListResult{
            public String dp_id;
            public String title;
            public String img;
            public String url;
            public String origin_url;
            public Double price;
            public Integer price_tag;
            public String price_tag_str;
            public Integer stkout;
            public Double plus_price;
            public Integer sales_cnt;
            public Integer review_cnt;
            public String share_url;

            public Integer ptype;
            public Integer site_id;
            public String site_name;
            public String site_icon;

            public String _posi;

            // 优惠
            public String coupon_tag;
            public Promo promo;

            public Product2 toProduct(){

                Product2 product = new Product2(dp_id);
                product.setTitle(title);
                product.setImageUrl(img);
                product.setUrl(url);
                product.setUnionUrl(origin_url);
                // The row has a single price, so it fills price, product price and original price
                // alike; any lower price comes only from the promo block below.
                product.setPrice(price);
                product.setProductPrice(price);
                product.setOriginalPrice(price);
                product.setShareUrl(share_url);
                product.setPriceTag(price_tag);
                product.setPriceTagStr(price_tag_str);
                product.setCouponTag(coupon_tag);
                product.setStkOut(stkout);
                product.setFrom(_posi);
                // 市场
                Market market = new Market(site_id);
                market.setName(site_name);
                market.setIcon(site_icon);
                market.setPtype(ptype);
                product.setMarket(market);
                // 销量 / 评论
                product.setSalesCount(sales_cnt);
                product.setCommentsCount(review_cnt);
                // plus
                product.setMemberPrice(plus_price);
                // 优惠
                if (promo != null) {
                    // toInfos returns null for a missing or empty promo_list, hence the null check
                    // before merging.
                    List<ProductPromo.PromoInfo> promoInfos = this.promo.toInfos();
                    // Infos already on the product are kept and the new ones appended; a null list
                    // is replaced with a fresh one so addAll has a target.
                    List<ProductPromo.PromoInfo> currentPromoInfos = product.getCurrentPromoInfos();
                    if (currentPromoInfos == null) {
                        currentPromoInfos = new ArrayList<>();
                    }
                    if (promoInfos != null && !promoInfos.isEmpty()) {
                        currentPromoInfos.addAll(promoInfos);
                    } else if (currentPromoInfos.isEmpty()) {
                        // With nothing to add and nothing already present, the product gets null
                        // rather than an empty list.
                        currentPromoInfos = null;
                    }
                    product.setCurrentPromoInfos(currentPromoInfos);
                    // The hand-in price is set only when the promo price is strictly lower: price
                    // 99 with current_price 89 sets 89, while 99 with 99 leaves it unset.
                    if (promo.current_price != null && price != null && promo.current_price < price) {
                        product.setDaoshouPrice(promo.current_price);
                    }

                    // Recommend text needs at least one promo item; without one it is left unset.
                    if (promo.promo_list != null && !promo.promo_list.isEmpty()) {
                        // The joiner takes each item's text and marks items with empty text as not
                        // included.
                        ItemJoiner<Promo.PromoItem> promoStringJoiner = new ItemJoiner<Promo.PromoItem>(promo.promo_list) {
                            @Override
                            protected String getText(Promo.PromoItem obj) {
                                return obj.text;
                            }

                            @Override
                            protected boolean isIncluded(Promo.PromoItem obj) {
                                return !TextUtils.isEmpty(obj.text);
                            }
                        };
                        // Texts are joined with a full-width comma and placed after the formatted
                        // current_price, separated by a full-width semicolon.
                        String promoString = promoStringJoiner.join(new ItemJoiner.JoinOptions("，"));
                        String recommend = String.format("到手价：%s；%s", PriceFormatter.format(promo.current_price), promoString);
                        product.setRecommend(recommend);
                    }
                }
                return product;
            }

            /**
             * Promo block of a row: current_price feeds the hand-in price and recommend text, and
             * promo_list feeds the promo infos and the recommend text.
             */
            @Keep
            private class Promo {
                public Double current_price;
                public Double origin_price;
                public List<PromoItem> promo_list;
                @Keep
                private class PromoItem {
                    public String tag;
                    public String id;
                    public String text;
                    public String url;
                    /**
                     * Arguments go to PromoInfo in the order tag, text, id, url, which differs
                     * from the field order here.
                     */
                    public ProductPromo.PromoInfo toItemInfo(){
                        return new ProductPromo.PromoInfo(tag, text, id, url);
                    }
                }

                /**
                 * One PromoInfo per item, or null when promo_list is null or empty, never an empty
                 * list.
                 */
                public List<ProductPromo.PromoInfo> toInfos(){
                    if (this.promo_list != null && !this.promo_list.isEmpty()) {
                        List<ProductPromo.PromoInfo> infos = new ArrayList<>();
                        for (PromoItem promoItem : promo_list) {
                            infos.add(promoItem.toItemInfo());
                        }
                        return infos;
                    } else {
                        return null;
                    }
                }
            }

            @Keep
            private class CouponResponse {
                public String tag;

                public String text;
                public Double price;
                public String pid;
                public String click_url;
                public Double discount;

                /**
                 * The discount, formatted with the 领0.##元券 pattern, is used when text is null or a
                 * discount is present; only a non-null text with no discount falls back to
                 * toTextInfo.
                 */
                public ProductPromo.PromoInfo toInfo(){
                    if (this.text == null || discount != null) {
                        return new ProductPromo.PromoInfo("coupon", PriceFormatter.formatPattern(this.discount, "领0.##元券"));
                    } else {
                        return toTextInfo();
                    }
                }

                public ProductPromo.PromoInfo toTextInfo(){
                    return new ProductPromo.PromoInfo("coupon", this.text);
                }
            }
        }
    }

    /**
     * 请求结果回调
     */
    public static interface ResultCallback {
        /**
         * Every call made in this class passes either a result with a null error or a null result
         * with an error.
         */
        void onResult(Result result, NetResponse error);
    }

    /**
     * 根据图片获取同款商品
     * @param dpId 商品ID
     * @param imagePath 商品图片
     */
    public void fetchSameProducts(String dpId, String imagePath, final ResultCallback callback) {
        // An empty or null dpId, and below an empty or null imagePath, ends the call at once with
        // an UNCONNECTION error and empty message, before any request is built.
        if(TextUtils.isEmpty(dpId)){
            if (callback != null){
                callback.onResult(null, new NetResponse(NetResponse.ErrorCode.UNCONNECTION, ""));
            }
            return;
        }
        if(TextUtils.isEmpty(imagePath)){
            if (callback != null){
                callback.onResult(null, new NetResponse(NetResponse.ErrorCode.UNCONNECTION, ""));
            }
            return;
        }

        // Both values go into the map under the keys dp_id and img, which searchImage sends with
        // the request.
        Map<String, String> parameter = new HashMap<>();
        parameter.put("dp_id", dpId);
        parameter.put("img", imagePath);

        // The callback is reached only through the two handlers handed to subscribe below.
        f_2<Response<Result>> request = new RequestBuilder.Builder()
                .configure(true)
                .build()
                .create(SameProductProvider.SearchApi.class)
                .searchImage(parameter);

        // Passes failures to the callback unchanged with a null result; a null callback is
        // skipped.
        ResponseConsumer error = new ResponseConsumer() {
            @Override
            public void accept(NetResponse error) {
                if (callback != null){
                    callback.onResult(null, error);
                }
            }
        };

        // Success needs a reply, a code of 1 and non-null data. Anything else throws a
        // NetResponse: UNCONNECTION for a missing reply or code, the server's own code and msg for
        // any code other than 1, and EMPTY for code 1 without data.
        ResponseHandler<Response<SameProductProvider.Result>, Result> result =
                new ResponseHandler<Response<SameProductProvider.Result>, Result>() {
                    @Override
                    public void response(Response<SameProductProvider.Result> data) throws Exception {
                        if (data == null) {
                            throw new NetResponse(NetResponse.ErrorCode.UNCONNECTION, "");
                        }
                        if (data.code == null) {
                            throw new NetResponse(NetResponse.ErrorCode.UNCONNECTION, "");
                        }
                        if (data.code != 1) {
                            throw new NetResponse(data.code, data.msg);
                        } else {
                            if (data.data == null) {
                                throw new NetResponse(NetResponse.ErrorCode.EMPTY, "");
                            }
                            if (callback != null) {
                                callback.onResult(data.data, null);
                            }
                        }
                    }
                };

        ApiClient.getInstance()
                .withTag(SameProductProvider.class)
                .subscribe(request, result, error);
    }

    /**
     * Request interface for the image search; the annotation holds the path app/search_image and
     * the map carries dp_id and img.
     */
    private interface SearchApi {
        @d.c.f(a = "app/search_image")
        f_2<Response<SameProductProvider.Result>> searchImage(@u Map<String, String> parameter);
    }
}

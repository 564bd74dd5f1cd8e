/*
 * Fetches a product's promotion info and its promotion plans from the backend, and reports each
 * outcome through PromoCallback with either the data or a NetResponse error. loadPromo can run
 * over several rounds. When a reply has is_api == 1 and an api address, requestApi fetches raw
 * text from that address using headers built from api_opts. The text is encoded and sent through
 * loadPromo again with the server's step, and this repeats until a reply carries promo_info
 * directly. loadPlans is a single request whose non-empty plan list goes to onPlans. Result,
 * PromoInfo and PlanResponse are the parsed reply shapes, and they convert into the detail models.
 */
package com.gallavan.app.detail.provider;

import android.support.annotation.Keep;
import android.text.TextUtils;

import b.a.f_2;

import com.gallavan.app.common.util.PriceFormatter;
import com.gallavan.app.detail.model.Plan;
import com.gallavan.app.detail.model.ProductPromo;
import com.gallavan.core.net.ApiClient;
import com.gallavan.core.net.RequestBuilder;
import com.gallavan.core.net.response.NetResponse;
import com.gallavan.core.net.response.ResponseConsumer;
import com.gallavan.core.net.response.ResponseHandler;
import com.gallavan.core.net.response.Response;
import com.gallavan.core.util.BodyEncoder;

import d.c.e;
import d.c.f;
import d.c.o;
import d.c.u;
import d.c.x;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductPromoProvider {

    /**
     * 获取商品优惠信息
     *
     * @param dpId        商品Id
     * @param step        请求步骤
     * @param body        请求内容
     * @param price       商品价格
     * @param from        来源
     * @param skuId       SKU ID
     * @param promoCallback 优惠委托
     */
    public void loadPromo(final String dpId, final String step, final String body, final Double price, final String skuId, final String from, final PromoCallback promoCallback) {
        // A null dpId is reported at once as error -1001 through onPromo, and no request is made;
        // each other argument is optional.
        if (dpId == null) {
            if (promoCallback != null) {
                promoCallback.onPromo(null, new NetResponse(-1001, "商品Id不能为空~"));
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("dp_id", dpId);
        // Optional values are put into the map only when non-null, and skuId is also skipped when
        // empty, so an empty sku_id is never sent.
        if (step != null) {
            params.put("step", step);
        }
        if (body != null) {
            params.put("body", body);
        }

        if (!TextUtils.isEmpty(skuId)) {
            params.put("sku_id", skuId);
        }

        if (from != null) {
            params.put("from", from);
        }
        // price is not placed in params; it is only carried from round to round alongside the
        // request.
        f_2<Response<Result>> call = new RequestBuilder.Builder().build().create(ApiService.class).getInTimePromotion(params);

        ResponseConsumer failConsumer = new ResponseConsumer() {
            @Override
            public void accept(NetResponse response) {
                if (promoCallback != null) {
                    promoCallback.onPromo(null, response);
                }
            }
        };

        ResponseHandler<Response<Result>> successConsumer = new ResponseHandler<Response<Result>>() {

            @Override
            public void response(Response<Result> resultResult) throws Exception {

                // Each failed check throws a NetResponse: PARSE_ERROR for a missing reply, code or
                // data, or the server's own code and msg when code is anything but 1.
                if (resultResult == null) {
                    throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
                }

                if (resultResult.code == null) {
                    throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
                }

                if (resultResult.code != 1) {
                    throw new NetResponse(resultResult.code, resultResult.msg);
                }

                if (resultResult.data == null) {
                    throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
                }

                // This is the redirect round. For example, the first call has step and body null;
                // the reply has is_api=1, an api address and step "2". The text fetched from api
                // then becomes the body of a second loadPromo call with step "2". The price is
                // replaced by promo_info.origin_price when the reply has one.
                if (resultResult.data.is_api != null && resultResult.data.is_api == 1 && resultResult.data.api != null) {
                    requestApi(resultResult.data.api, resultResult.data.headers(), promoCallback, new ResponseHandler<String>() {
                        @Override
                        public void response(String promo) throws Exception {
                            String body = BodyEncoder.encode(promo);
                            Double curPrice = price;
                            if (resultResult.data.promo_info != null && resultResult.data.promo_info.origin_price != null) {
                                curPrice = resultResult.data.promo_info.origin_price;
                            }
                            loadPromo(dpId, resultResult.data.step, body, curPrice, skuId, from, promoCallback);
                        }
                    });

                } else if (resultResult.data.is_api == null || resultResult.data.is_api == 0) {

                    // A reply with no promo_info ends the round without calling the callback.
                    if (resultResult.data.promo_info == null) {
                        return;
                    }
                    Double tmpPrice = price;

                    if (resultResult.data.promo_info != null) {
                        if (resultResult.data.promo_info.origin_price != null) {
                            tmpPrice = resultResult.data.promo_info.origin_price;
                        }
                    }

                    // The whole Result is handed over, so the caller can use headers, toPromoInfo
                    // or toPromoInfos on it.
                    if (promoCallback != null) {
                        promoCallback.onPromo(resultResult.data, null);
                    }
                }
            }
        };

        ApiClient.instance().execute(call, successConsumer, failConsumer);
    }


    /**
     * Requests the dynamic URL with the given headers, which are null when the reply had no
     * api_opts. Failures go to onPromo with a null result, and the raw text goes to the caller's
     * handler.
     */
    private void requestApi(String api, Map<String, String> config, final PromoCallback promoCallback, ResponseHandler<String> handler) {
        f_2<String> call = new RequestBuilder.Builder().headers(config).external().build().create(ApiService.class).getRawText(api);
        ResponseConsumer failConsumer = new ResponseConsumer() {
            @Override
            public void accept(NetResponse response) {
                if (promoCallback != null) {
                    promoCallback.onPromo(null, response);
                }
            }
        };
        ApiClient.instance().execute(call, handler, failConsumer);
    }

    /**
     * 读取优惠计划
     *
     * @param dpId         商品Id
     * @param price        价格
     * @param promoPrice   优惠后价格
     * @param promoText    优惠信息
     * @param originPromo     原优惠信息
     * @param from         来源
     * @param promoCallback 优惠委托
     */
    public void loadPlans(String dpId, Double price, Double promoPrice, String promoText, String originPromo, String from, final PromoCallback promoCallback) {
        // dpId is put without a null check. Prices are sent as String.valueOf text, so 99.5
        // becomes "99.5".
        Map<String, String> params = new HashMap<>();
        params.put("dp_id", dpId);
        if (price != null) {
            params.put("price", String.valueOf(price));
        }
        if (promoPrice != null) {
            params.put("promo_price", String.valueOf(promoPrice));
        }
        if (promoText != null) {
            params.put("promo_text", promoText);
        }
        if (originPromo != null) {
            params.put("origin_promo", originPromo);
        }
        if (from != null) {
            params.put("from", from);
        }
        f_2<Response<List<PlanResponse>>> call = new RequestBuilder.Builder().build().create(ApiService.class).getPromotionPlan(params);

        ResponseConsumer failConsumer = new ResponseConsumer() {
            @Override
            public void accept(NetResponse response) {
                if (promoCallback != null) {
                    promoCallback.onPlans(null, response);
                }
            }
        };

        ResponseHandler<Response<List<PlanResponse>>> successConsumer = new ResponseHandler<Response<List<PlanResponse>>>() {

            @Override
            public void response(Response<List<PlanResponse>> listResult) throws Exception {
                if (listResult == null) {
                    throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
                }

                if (listResult.code == null) {
                    throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
                }

                if (listResult.code != 1) {
                    throw new NetResponse(listResult.code, listResult.msg);
                }

                // An empty plan list is treated as PARSE_ERROR, so onPlans receives either a
                // non-empty list or an error.
                if (listResult.data == null || listResult.data.isEmpty()) {
                    throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
                }

                if (promoCallback != null) {
                    promoCallback.onPlans(listResult.data, null);
                }
            }
        };
        // This request is tagged "buyPlan" through ApiClient.tag before it runs.
        ApiClient.instance().tag("buyPlan").execute(call, successConsumer, failConsumer);
    }

    /**
     * Holds the promotion reply: either promo_info directly, or an api address plus step and
     * api_opts headers for the next round.
     */
    @Keep
    public static class Result {
        public PromoInfo promo_info;
        public String api;
        public Integer is_api;
        public String step;
        public List<ApiOpts> api_opts;

        @Keep
        private class ApiOpts {
            public String k;
            public String v;
        }

        /**
         * Returns null when api_opts is null. For a duplicate key, the later entry wins:
         * [{k:"A",v:"1"},{k:"A",v:"2"}] gives {A=2}.
         */
        public Map<String, String> headers() {
            if (api_opts == null) {
                return null;
            }
            Map<String, String> opts = new HashMap<>();
            for (ApiOpts opt: api_opts) {
                opts.put(opt.k, opt.v);
            }
            return opts;
        }

        /**
         * Prefixes promo_text with the label, the formatted current_price and a full-width
         * semicolon, but only when the text is non-empty, the price is above zero and the text
         * does not already start with the label. The result is written back into promo_info, and
         * the startsWith check stops a second call from prefixing it twice.
         */
        public String toPromoInfo() {
            if (promo_info == null) {
                return null;
            }

            if (!TextUtils.isEmpty(promo_info.promo_text) && promo_info.current_price != null && promo_info.current_price > 0 && !promo_info.promo_text.startsWith("到手价")) {
                promo_info.promo_text = "到手价:" + PriceFormatter.format(promo_info.current_price) + "；" + promo_info.promo_text;
            }

            return promo_info.promo_text;
        }

        public List<ProductPromo.PromoInfo> toPromoInfos() {
            if (promo_info == null) {
                return null;
            }
            return promo_info.toPromoInfos();
        }
    }
    
    @Keep
    public static class PromoInfo {
        public Double current_price;
        public String promo_text;
        public Double origin_price;
        public String origin_promo;
        public List<PromoList> promo_list;

        /**
         * A null list gives null and an empty list gives a new empty list. Otherwise there is one
         * ProductPromo.PromoInfo per entry, in order, built from tag, text, id and url.
         */
        public List<ProductPromo.PromoInfo> toPromoInfos() {
            if (promo_list == null) {
                return null;
            }

            if (promo_list.isEmpty()) {
                return new ArrayList<>();
            }

            List<ProductPromo.PromoInfo> promoInfos = new ArrayList<>();
            if (promo_list != null && !promo_list.isEmpty()) {
                for (PromoList info : promo_list) {
                    ProductPromo.PromoInfo promoInfo = new ProductPromo.PromoInfo(info.tag, info.text, info.id, info.url);
                    promoInfos.add(promoInfo);
                }
            }
            return promoInfos;
        }
    }

    @Keep
    private class PromoList {
        public String id;
        public String url;
        public String tag;
        public String text;
    }

    /**
     * Describes one promotion plan as parsed from the PromotionPlan reply.
     */
    @Keep
    public static class PlanResponse {
        public Double current_price;
        public Double origin_price;
        public String promo_text;
        public Double total_price;
        public String plan_text;
        public List<PromoListResponse> promo_list;

        /**
         * Copies the price and text fields as they are, and leaves plan.promoList unset when
         * promo_list is null or empty.
         */
        public Plan toPlan() {
            Plan plan = new Plan();
            plan.currentPrice = current_price;
            plan.originPrice = origin_price;
            plan.totalPrice = total_price;
            plan.promoText = promo_text;
            plan.planText = plan_text;
            if (promo_list != null && !promo_list.isEmpty()) {
                List<Plan.PlanPromo> promos = new ArrayList<>();
                for (PromoListResponse promo: promo_list) {
                    Plan.PlanPromo planPromo = new Plan.PlanPromo();
                    planPromo.id = promo.id;
                    planPromo.text = promo.text;
                    planPromo.tag = promo.tag;
                    planPromo.url = promo.url;
                    promos.add(planPromo);
                }
                plan.promoList = promos;
            }
            return plan;
        }
    }

    @Keep
    private class PromoListResponse {
        public String id;
        public String url;
        public String tag;
        public String text;
    }

    /**
     * getRawText takes a complete URL, which is how the api addresses returned by the server are
     * fetched.
     */
    private interface ApiService {

        /**
         * 促销信息
         */
        @o(a = "/app/InTimePromotion")
        @e
        f_2<Response<Result>> getInTimePromotion(@d.c.d_2 Map<String, String> params);

        /**
         * 优惠计划
         */
        @f(a = "app/PromotionPlan")
        f_2<Response<List<PlanResponse>>> getPromotionPlan(@u Map<String, String> params);

        @f
        f_2<String> getRawText(@x String dynamicUrl);

    }

    /**
     * 优惠委托
     */
    public interface PromoCallback {

        /**
         * 优惠
         *
         * @param result 促销信息
         * @param error     错误
         */
        default void onPromo(Result result, NetResponse error) {}

        /**
         * 优惠计划
         *
         * @param plans 优惠计划列表
         * @param error     错误
         */
        default void onPlans(List<PlanResponse> plans, NetResponse error) {}

    }
}

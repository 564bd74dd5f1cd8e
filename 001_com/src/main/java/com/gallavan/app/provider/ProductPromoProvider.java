/*
 * Runs two product promotion requests and turns their JSON replies into app entities.
 * requestInTimePromo posts to the in-time promotion endpoint. When a reply sets is_api to 1, it
 * fetches the given api url with the reply's headers, gzips that response and posts it back as the
 * body of the next step. This repeats until a reply carries promo_info without is_api, and that
 * reply goes to the callback. cancelInTimePromo shares the canceledInTimePromos set with this
 * loop, so a fetch still in flight does not continue the chain. getPlan asks the signed plan
 * endpoint for buy plans and picks one coupon from them, while the nested reply types convert to
 * Coupon, PromoHistory, PromoInfo, PromoPlan and Formula objects.
 */
package com.gallavan.app.provider;

import android.text.TextUtils;

import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Formula;
import com.gallavan.app.enty.PromoHistory;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.app.enty.PromoPlan;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkListener;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.ConsumerError;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.NetWorkError;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.GZIPUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

@Deprecated
public class ProductPromoProvider {
    private static final String TAG = "ProductPromoProvider";
    /**
     * Product ids whose in-time chain was cancelled. The api fetch callback checks this set before
     * sending each further step, and it is cleared for an id only when a new chain starts with a
     * null body.
     */
    private final Set<String> canceledInTimePromos = new HashSet<>();

    /**
     * The tag must match the one set in requestInTimePromo, "InTimePromotion " plus the id;
     * otherwise this cancels nothing. An api fetch still pending then starts no further step.
     */
    public void cancelInTimePromo(String dp_id) {
        canceledInTimePromos.add(dp_id);
        NetWorkClient.getInstance().cancleTag("InTimePromotion " + dp_id);
    }

    /**
     * Runs one step of the in-time exchange and calls itself for the next. Callers start with body
     * null; later steps pass the gzipped api response and the step named by the previous reply.
     * Example: the first reply has is_api 1, an api and step "2", so the api is fetched and this
     * runs again with step "2" and that body. A reply with is_api 0 or null and a promo_info ends
     * the chain. price is only carried forward, replaced by promo_info.origin_price when the reply
     * has one. Returns the disposable of the current request only, or null when dp_id is null.
     */
    public Disposable requestInTimePromo(String dp_id, String step, String body, Double price, String sKuId,String from,                                         Map<String, String> requestData, Callback callback) {
        if (dp_id == null) {
            if (callback != null) {
                // Nothing is sent without a product id; the callback gets error code -1001 and a
                // null result instead.
                callback.onPromoInfoGetDone(null, new ApiException(-1001, "商品Id不能为空~"));
            }
            return null;
        }
        // A new chain (no body yet) is not held back by an earlier cancel.
        if (body == null) {
            canceledInTimePromos.remove(dp_id);
        }
        // Only non-null values are sent, and sku_id only when it is non-empty. requestData is
        // added last, so its entries replace any of the keys set above.
        Map<String, String> map = new HashMap<>();
        map.put("dp_id", dp_id);
        if (step != null) {
            map.put("step", step);
        }
        if (body != null) {
            map.put("body", body);
        }
        if (!TextUtils.isEmpty(sKuId)){
            map.put("sku_id",sKuId);
        }
        if (from != null) {
            map.put("from", from);
        }
        if (requestData != null) {
            map.putAll(requestData);
        }
        Observable observable = new NetWorkManager.Build()
                .builder()
                .create(Api.class)
                .load(map);
        // A request failure reaches the callback with a null result.
        NetWorkError errorListener = new NetWorkError() {
            @Override
            public void onFailer(Exception e) {
                if (callback != null) {
                    callback.onPromoInfoGetDone(null, e);
                }
            }
        };
        // The tag holds the product id, so cancelInTimePromo can cancel this pending request by
        // the same tag.
        return NetWorkClient.getInstance().tag("InTimePromotion " + dp_id).call(observable, new GWDConsumerResponse<GWDTResponse<Result>>() {
            @Override
            public void response(GWDTResponse<Result> resultGWDTResponse) throws Exception {
                // is_api 1 means the server needs data from another url before it can answer, so
                // another round trip follows.
                if (resultGWDTResponse.data.is_api != null && resultGWDTResponse.data.is_api == 1) {
                    if (resultGWDTResponse.data.api != null) {
                        // Fetch the given api, then resend its compressed response as the next step
                        String api = resultGWDTResponse.data.api;
                        NetWorkListener<String> listener = new NetWorkListener<String>() {
                            @Override
                            public void onSuccess(String data, Map<String, String> headers) {
                                // The fetch is tagged with its url, not the product tag, so
                                // cancelling the tag does not stop it; this check keeps a cancel
                                // made during the fetch from starting the next step.
                                if (canceledInTimePromos.contains(dp_id)) {
                                    return;
                                }
                                // The fetched text is compressed and sent as the body field of the
                                // next step.
                                String body = GZIPUtils.compress(data);
                                Double origin_price = price;
                                if (resultGWDTResponse.data.promo_info != null) {
                                    if (resultGWDTResponse.data.promo_info.origin_price != null) {
                                        origin_price = resultGWDTResponse.data.promo_info.origin_price;
                                    }
                                }
                                // body is non-null here, so the recursive call does not clear
                                // canceledInTimePromos, and an earlier cancel stays in effect for
                                // the rest of the chain.
                                requestInTimePromo(dp_id, resultGWDTResponse.data.step, body, origin_price,sKuId,from,requestData, callback);
                            }

                            @Override
                            public void onFailer(Exception error) {
                                if (callback != null) {
                                    callback.onPromoInfoGetDone(null, error);
                                }
                            }
                        };
                        // headers() turns api_opts into request headers, or gives null when the
                        // reply has none.
                        requestFromApi(api, resultGWDTResponse.data.headers(), listener);
                    } else {
                        // A reply with is_api 1 but no api url cannot be followed, so it is
                        // rejected.
                        throw new DataException();
                    }
                } else if ((resultGWDTResponse.data.is_api == null || resultGWDTResponse.data.is_api == 0) && resultGWDTResponse.data.promo_info != null) {
                    if (callback != null) {
                        callback.onPromoInfoGetDone(resultGWDTResponse.data, null);
                    }
                } else {
                    // Any other shape is rejected, such as a missing promo_info or an is_api other
                    // than 0 or 1.
                    throw new DataException();
                }
            }
        }.hasConfig(), errorListener);
    }

    /**
     * Tags the call with the url itself and reports through listener.
     */
    private void requestFromApi(String api, Map<String, String> headers, NetWorkListener listener) {
        NetWorkClient.getInstance().tag(api).call(api, headers, true, listener);
    }

    /**
     * Requests the buy plans for a product from the signed plan endpoint. It sends only non-null
     * values, sku_id only when non-empty, and requestData replaces any of them. On success the
     * callback gets the plan list and at most one coupon; on failure it gets only the
     * ApiException.
     */
    public void getPlan(String dp_id, Double price, Double promo_price, String promo_text, String origin_promo,String from,String skuId, Map<String, String> requestData,  Callback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("dp_id", dp_id);
        if (price != null) {
            map.put("price", String.valueOf(price));
        }
        if (promo_price != null) {
            map.put("promo_price", String.valueOf(promo_price));
        }
        if (promo_text != null) {
            map.put("promo_text", promo_text);
        }
        if (origin_promo != null) {
            map.put("origin_promo", origin_promo);
        }
        if (from != null) {
            map.put("from", from);
        }
        if (!TextUtils.isEmpty(skuId)){
            map.put("sku_id", skuId);
        }
        if (requestData != null) {
            map.putAll(requestData);
        }
        Observable observable = new NetWorkManager
                .Build().needSign(true)
                .builder()
                .create(Api.class)
                .plan(map);
        ConsumerError errorListener = new ConsumerError() {
            @Override
            public void accept(ApiException e) {
                if (callback != null) {
                    callback.onPromoPlansGetDone(null, null, e);
                }
            }
        };
        GWDConsumerResponse responseHandler = new GWDConsumerResponse<GWDTResponse<List<PlanResponse>>>() {
            @Override
            public void response(GWDTResponse<List<PlanResponse>> listGWDTResponse) throws Exception {
                // A missing reply or code, an empty or missing data list, or a code other than 1
                // is thrown as an ApiException. A code other than 1 carries the server's code and
                // message; the other cases get PARSE_ERROR.
                if (listGWDTResponse == null) {
                    throw new ApiException(ApiException.State.PARSE_ERROR, "");
                }
                if (listGWDTResponse.code == null) {
                    throw new ApiException(ApiException.State.PARSE_ERROR, "");
                }
                if (listGWDTResponse.code != 1) {
                    throw new ApiException(listGWDTResponse.code, listGWDTResponse.msg);
                }

                if (listGWDTResponse.data == null) {
                    throw new ApiException(ApiException.State.PARSE_ERROR, "");
                }
                if (listGWDTResponse.data.isEmpty()) {
                    throw new ApiException(ApiException.State.PARSE_ERROR, "");
                }
                // Takes the first coupon found. Plans are scanned in order and, within each, promo
                // entries in order, skipping null plans, null entries and empty lists. Both loops
                // stop at the first entry with an _ecoupon. Example: plan 0 has none and the
                // second entry of plan 1 has one, so that coupon is given type 102 and passed on.
                Coupon coupon = null;
                for (PlanResponse c : listGWDTResponse.data) {

                    if (c == null) {
                        continue;
                    }

                    List<PromoListResponse> promoListResponses = c.promo_list;
                    if (promoListResponses == null) {
                        continue;
                    }
                    if (promoListResponses.isEmpty()) {
                        continue;
                    }
                    for (PromoListResponse promoListResponse : promoListResponses) {
                        if (promoListResponse == null) {
                            continue;
                        }
                        Coupon coupons = promoListResponse.toCoupon();
                        if (coupons != null) {
                            coupon = coupons;
                            break;
                        }
                    }
                    if (coupon != null) {
                        break;
                    }
                }
                if (coupon != null) {
                    coupon.setType(102);
                }
                if (callback != null) {
                    callback.onPromoPlansGetDone(listGWDTResponse.data, coupon, null);
                }
            }
        };
        // This method returns no disposable, so the request can only be stopped through its
        // "buyPlan" tag.
        NetWorkClient.getInstance().tag("buyPlan" + dp_id).call(observable, responseHandler, errorListener);
    }

    /**
     * load posts the map as form fields. plan sends the map as query parameters after the fixed
     * ver=2.
     */
    private interface Api {
        @FormUrlEncoded
        @POST("/app/InTimePromotion")
        Observable<GWDTResponse<Result>> load(@FieldMap Map<String, String> map);

        @GET("app/PromotionPlan?ver=2")
        Observable<GWDTResponse<List<PlanResponse>>> plan(@QueryMap Map<String, String> map);
    }

    /**
     * Both methods have empty defaults, so an implementer overrides only the one for the request
     * it made.
     */
    public interface Callback {
        default void onPromoInfoGetDone(Result response, Exception error){}

        default void onPromoPlansGetDone(List<PlanResponse> plans, Coupon coupon, ApiException apiException) {

        }
    }

    /**
     * Reply of the in-time endpoint. It holds either an api to fetch, with step and api_opts, or
     * the final promo_info.
     */
    public static class Result {
        public Integer is_api;
        public String api;
        public String step;
        public List<ApiOpts> api_opts;
        public PromoInfoResponse promo_info;

        /**
         * headers() uses k as the header name and v as its value.
         */
        private static class ApiOpts {
            public String k;
            public String v;

            public ApiOpts() {
            }

            public ApiOpts(String key, String value) {
                k = key;
                v = value;
            }
        }

        public Double getOriginPrice() {
            if (promo_info == null) {
                return null;
            }
            return promo_info.origin_price;
        }

        /**
         * Returns the coupon of the first non-null promo entry that has an _ecoupon. It returns
         * null when promo_info is missing, the list is missing or empty, or no entry has a coupon.
         */
        public Coupon toCoupon() {
            if (promo_info == null) {
                return null;
            }
            List<PromoList1Response> promoListResponses = promo_info.promo_list;
            if (promoListResponses == null) {
                return null;
            }
            if (promoListResponses.isEmpty()) {
                return null;
            }
            Coupon coupon = null;
            for (PromoList1Response promoListResponse : promoListResponses) {
                if (promoListResponse == null) {
                    continue;
                }
                Coupon coupons = promoListResponse.toCoupon();
                if (coupons != null) {
                    coupon = coupons;
                    break;
                }

            }
            return coupon;
        }

        /**
         * A later entry with the same k overwrites an earlier one.
         */
        public Map<String, String> headers() {
            if (api_opts == null) {
                return null;
            }
            Map<String, String> map = new HashMap<>();
            for (ApiOpts opts : api_opts) {
                map.put(opts.k, opts.v);
            }
            return map;
        }

        public String toPromoInfo() {
            if (promo_info == null) {
                return null;
            }
            if (TextUtils.isEmpty(promo_info.promo_text)) {
                return promo_info.promo_text;
            }
            if (promo_info.current_price == null || promo_info.current_price <= 0) {
                return promo_info.promo_text;
            }
            if (promo_info.promo_text.startsWith("到手价")) {
                return promo_info.promo_text;
            }
            return promo_info.promo_text;
        }

        /**
         * Builds a history entry stamped with today's local midnight in seconds. Milliseconds are
         * not reset, but dividing by 1000 drops them, so 14:30:12.500 yields the seconds value of
         * 00:00:00. promoPrice becomes true only when the plan's promotion type is 2.
         */
        public PromoHistory toPromoHistory() {
            if (promo_info == null) {
                return null;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            PromoHistory promoHistory = new PromoHistory(calendar.getTimeInMillis() / 1000);
            promoHistory.price = promo_info.current_price;
            promoHistory.originalPrice = promo_info.origin_price;
            if (getPromotionType() != null && getPromotionType() == 2) {
                promoHistory.promoPrice = true;
            }
            promoHistory.infos = toPromoInfos();
            return promoHistory;
        }

        public List<PromoInfo> toPromoInfos() {
            if (promo_info == null) {
                return null;
            }

            return promo_info.toPromoInfos();
        }

        public Integer getPromotionType() {
            if (promo_info == null) {
                return null;
            }
            return promo_info.promotionType();
        }

    }

    /**
     * Final promotion data: current and original prices, texts, the promo entries, and the plan
     * used by promotionType to classify the promotion.
     */
    public static class PromoInfoResponse {
        public Double current_price;
        public Double origin_price;
        public String promo_text;
        public String origin_promo;
        public List<PromoList1Response> promo_list;
        public PlanRersult plan;

        public Integer promotionType() {
            if (plan == null) {
                return null;
            }
            return plan.promotionType();
        }

        /**
         * A null list gives null and an empty one an empty list. Otherwise each entry becomes a
         * PromoInfo whose text comes from getText(), with ptext set and the raw text kept as
         * atext.
         */
        public List<PromoInfo> toPromoInfos() {
            if (promo_list == null) {
                return null;
            }
            if (promo_list.isEmpty()) {
                return new ArrayList<>();
            }
            List<PromoInfo> promoInfos = new ArrayList<>();

            if (promo_list != null && !promo_list.isEmpty()) {
                PromoInfo promoInfo;
                for (PromoList1Response _promoList : promo_list) {
                    promoInfo = new PromoInfo(_promoList.tag, _promoList.getText(), _promoList.id, _promoList.url);
                    promoInfo.setPtext(_promoList.ptext);
                    promoInfo.setAtext(_promoList.text);
                    promoInfos.add(promoInfo);
                }
            }
            return promoInfos;
        }
    }

    /**
     * One buy plan from the plan endpoint, with its prices, texts, promo entries, an optional
     * append tag and a formula breakdown.
     */
    public static class PlanResponse {
        private class Append {
            public String tag;
        }

        public Append append;

        private String getAppendTag() {
            if (append == null) {
                return null;
            }
            return append.tag;
        }

        private class FormulaResult {
            private class RefResult {
                public String t;
                public String l;
                public String g;
                public String gt;
            }

            public Integer type;
            public String str;
            public RefResult ref;

            /**
             * A description is attached only when ref.t is non-empty. l, g and gt become its link,
             * tag and label.
             */
            public Formula toFormual() {
                Formula formula = new Formula(type, str);
                if (ref == null) {
                    return formula;
                }
                if (!TextUtils.isEmpty(ref.t)) {
                    Formula.Desc desc = new Formula.Desc(ref.t);
                    desc.setLink(ref.l);
                    desc.setTag(ref.g);
                    desc.setLabel(ref.gt);
                    formula.setDesc(desc);
                }
                return formula;
            }
        }


        public Double current_price;
        public Double origin_price;
        public Double total_price;
        public String promo_text;
        public String plan_text;
        public List<PromoListResponse> promo_list;
        public List<FormulaResult> formula;
        public String _formula;
        public PlanRersult plan;

        /**
         * Unlike toPlan, this uses getText(), which prefers ptext, and sets no ptext on the
         * result.
         */
        public List<PromoInfo> toPromoInfos() {
            if (promo_list == null) {
                return null;
            }
            if (promo_list.isEmpty()) {
                return new ArrayList<>();
            }
            List<PromoInfo> promoInfos = new ArrayList<>();

            if (promo_list != null && !promo_list.isEmpty()) {
                PromoInfo promoInfo;
                for (PromoListResponse _promoList : promo_list) {
                    promoInfo = new PromoInfo(_promoList.tag, _promoList.getText(), _promoList.id, _promoList.url);
                    promoInfos.add(promoInfo);
                }
            }
            return promoInfos;
        }

        public List<Formula> toFormulas() {
            if (formula == null) {
                return null;
            }
            List<Formula> formulas = new ArrayList<>();
            for (FormulaResult fr : formula) {
                formulas.add(fr.toFormual());
            }
            return formulas;
        }

        /**
         * Copies prices and texts. It fills promo lists and the item plan only when promo_list has
         * entries, so a plan without promo entries gets no item plan even if plan is set. When
         * formula has entries, they also become sub-formulas of one type 1 formula built from
         * _formula. setFormulas gets a second list built by another toFormulas call.
         */
        public PromoPlan toPlan() {
            PromoPlan promoPlan = new PromoPlan();
            promoPlan.setAppendTag(getAppendTag());
            promoPlan.currentPrice = current_price;
            promoPlan.originPrice = origin_price;
            promoPlan.totalPrice = total_price;
            promoPlan.promoText = promo_text;
            promoPlan.planText = plan_text;
            if (promo_list != null && !promo_list.isEmpty()) {
                List<PromoInfo> promoInfos = new ArrayList<>();
                PromoInfo promoInfo = null;
                for (PromoListResponse _promoList : promo_list) {
                    // Here the raw text is used, and ptext is set separately.
                    promoInfo = new PromoInfo(_promoList.tag, _promoList.text, _promoList.id, _promoList.url);
                    promoInfo.setPtext(_promoList.ptext);
                    promoInfos.add(promoInfo);
                }
                if (plan != null) {
                    promoPlan.plan = plan.toItemPlan();
                }
                promoPlan.promoLists = promoInfos;
            }
            List<Formula> formulaList = this.toFormulas();
            if (formulaList != null && !formulaList.isEmpty()) {
                Formula formula = new Formula(1, _formula);
                formula.setSubFormulas(formulaList);
                promoPlan.setFormula(formula);
            }
            promoPlan.setFormulas(this.toFormulas());
            return promoPlan;
        }
    }


    /**
     * Purchase count and remainder, used both for PromoPlan.Plan and to classify the promotion.
     */
    private class PlanRersult {
        public Double buy_count;
        public Double remain;

        public PromoPlan.Plan toItemPlan() {
            PromoPlan.Plan plan = new PromoPlan.Plan();
            plan.setBuyCount(this.buy_count);
            plan.setRemain(this.remain);
            return plan;
        }

        /**
         * Returns null when both values are null. Returns 1 when remain is null, or when buy_count
         * formats as "1" with pattern 0.## and remain is 0. Returns 2 otherwise. Example:
         * buy_count 2 with remain 0 gives 2, while remain null gives 1 whatever buy_count is.
         */
        public Integer promotionType() {
            if (buy_count == null && remain == null) {
                return null;
            } else if (remain == null) {
                return 1;
            } else if (buy_count != null && "1".equals(GWDHelper.formatPriceNum(buy_count, "0.##")) && remain == 0) {
                return 1;
            }
            return 2;
        }
    }

    /**
     * Promo entry inside a plan. Its _ecoupon, when present, is what getPlan turns into the
     * returned coupon.
     */
    private class PromoListResponse {
        public String tag;
        public String text;
        public String ptext;
        public String id;
        public String url;

        private class ECoupon {
            public String text;
            public Double num;
            public String url;

            public Coupon toCoupon() {
                Coupon coupon = new Coupon();
                coupon.url = url;
                coupon.detail = text;
                coupon.price = num;
                coupon.setNeedUrlTransform(true);
                return coupon;
            }
        }

        public ECoupon _ecoupon;

        /**
         * Prefers ptext and falls back to text when ptext is null or empty.
         */
        public String getText() {
            if (TextUtils.isEmpty(ptext)) {
                return text;
            }
            return ptext;
        }

        public Coupon toCoupon() {
            if (_ecoupon == null) {
                return null;
            }
            return _ecoupon.toCoupon();
        }
    }

    /**
     * Same shape as PromoListResponse, used for the entries of the in-time promo_info.
     */
    private class PromoList1Response {
        public String tag;
        public String text;
        public String ptext;
        public String id;
        public String url;

        private class ECoupon {
            public String text;
            public Double num;
            public String url;

            public Coupon toCoupon() {
                Coupon coupon = new Coupon();
                coupon.url = url;
                coupon.detail = text;
                coupon.price = num;
                coupon.setNeedUrlTransform(true);
                return coupon;
            }
        }

        public ECoupon _ecoupon;

        public String getText() {
            if (TextUtils.isEmpty(ptext)) {
                return text;
            }
            return ptext;
        }

        public Coupon toCoupon() {
            if (_ecoupon == null) {
                return null;
            }
            return _ecoupon.toCoupon();
        }


    }
}

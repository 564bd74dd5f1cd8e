/*
 * Collects analytics fields for a product page and sends them as one GET request. A caller creates
 * a Builder with group, product id and source, chains setters that write string values into the
 * builder's extras map, then calls build, which passes the map to the shared UploadLogViewModel's
 * upload. Missing or non-positive inputs are recorded as the literal "none", flags as "1" or "0",
 * and prices are formatted by GWDHelper.formatPriceNum. A later put replaces an earlier one, so
 * the setters that preset a click key to "none" must run before the matching click setters. upload
 * fills null values, builds a signed Retrofit client and fires the request on the IO scheduler
 * without using its result.
 */
package com.gallavan.core.vm;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;

import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.util.GWDHelper;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * @description 上报数据处理
 */
public class UploadLogViewModel extends ViewModel {

    private static final String TAG = "UploadLogViewModel";

    private static UploadLogViewModel viewModel;

    /**
     * Placeholder written for any field with no data; upload also puts it in place of null values.
     */
    private static String NONE = "none";


    /**
     * Each Builder owns its own extras map, and every setter returns this for chaining; setters
     * that share a key overwrite each other, so the last call wins.
     */
    public static class Builder{

        private String group;
        private String dpId;
        private String from;

        /**
         * Read when the Builder is constructed, so creating a Builder also creates the shared
         * instance if it does not exist yet.
         */
        private UploadLogViewModel viewModel = UploadLogViewModel.INSTANCE();


        /**
         * Keys are the query parameter names sent with the request; each key holds only its last
         * written value.
         */
        private Map<String, String> extras = new HashMap<>();

        public Builder( String group, String dpId, String from) {
            this.group = group;
            this.dpId = dpId;
            this.from = from;
        }

        /**
         * 市场id
         * @param marketId
         * @return
         */
        public Builder setMarketId(@Nullable Integer marketId) {
            if (marketId == null){
                extras.put("mid", NONE);
            } else {
                extras.put("mid", String.valueOf(marketId));
            }
            return this;
        }


        /**
         * 商品价格
         * @param price
         * @return
         */
        public Builder setPrice(@Nullable Double price) {
            // Zero and negative prices count as absent: 0.0 gives "none", while a positive price
            // is formatted.
            if (price == null || price<=0){
                extras.put("orgPri", NONE);
            } else {
                extras.put("orgPri", GWDHelper.formatPriceNum(price));
            }
            return this;
        }


        /**
         * 行情趋势
         * @param trend
         * @param trendPeriod
         * @return
         */
        public Builder setPriceTrend(@Nullable String trend, @Nullable String trendPeriod){
            if (TextUtils.isEmpty(trend)) {
                extras.put("priHistory_trend", NONE);
            }else {
                extras.put("priHistory_trend", trend);
            }
            // When the period is empty, the scroll and expand flags are preset to "none", so
            // setPriceHistoryScrolled and setPriceHistoryExpand must be called after this or their
            // "1" is overwritten. When a period is present, those two keys are left as they are.
            if (TextUtils.isEmpty(trendPeriod)){
                extras.put("priHistory_period", NONE);
                extras.put("priHistory_scroll", NONE);
                extras.put("priHistory_expand", NONE);
            } else {
                extras.put("priHistory_period", trendPeriod);
            }
            return this;
        }


        /**
         * 促销价格
         * @param promoPrice1 折价
         * @param promoPrice2 原价
         * @return
         */
        public Builder setPromoPrice(@Nullable Double promoPrice1, @Nullable Double promoPrice2, boolean useFormulaPromo){
            if (promoPrice1 == null || promoPrice1 <= 0){
                extras.put("ppri1", NONE);
            }else {
                extras.put("ppri1", GWDHelper.formatPriceNum(promoPrice1));
            }
            if (promoPrice2 == null || promoPrice2 <= 0){
                extras.put("ppri2", NONE);
            }else {
                extras.put("ppri2", GWDHelper.formatPriceNum(promoPrice2));
            }
            // The flag is "1" or "0"; when false, the click key is preset to "none", and a later
            // setFormuPromoClick replaces it with "1".
            extras.put("pri_formu_promo", String.valueOf(useFormulaPromo?1:0));
            if (!useFormulaPromo) {
                extras.put("pri_formu_promo_click", NONE);
            }
            return this;
        }


        public Builder setFormuPromoClick(){
            extras.put("pri_formu_promo_click", String.valueOf(1));
            return this;
        }


        public Builder setPromoPlanIsEmpty(){
            togglePromoPlanClick(0);
            return this;
        }


        public Builder setPromoPlanClick(){
            togglePromoPlanClick(1);
            return this;
        }


        /**
         * Only 0 and 1 have an effect; any other value leaves promo_plan_click unchanged.
         */
        private void togglePromoPlanClick(int click){
            if (click == 0){
                extras.put("promo_plan_click", NONE);
            } else if (click == 1){
                extras.put("promo_plan_click", String.valueOf(1));
            }
        }


        /**
         * 优惠券
         * @param coupon
         * @return
         */
        public Builder setCouponShow(@Nullable Double coupon) {
            // With no coupon the click key is preset to "none"; setCouponClick called afterwards
            // replaces it with "1".
            if (coupon == null || coupon<= 0){
                extras.put("coupon", NONE);
                extras.put("coupon_click", NONE);
            } else {
                extras.put("coupon", GWDHelper.formatPriceNum(coupon));
            }
            return this;
        }


        public Builder setCouponClick(){
            extras.put("coupon_click", String.valueOf(1));
            return this;
        }


        /**
         * 返利金
         * @param rebate
         * @return
         */
        public Builder setRebateShow(@Nullable Double rebate) {
            // Same pattern as setCouponShow: no rebate presets rebate_click to "none", which a
            // later setRebateClick overrides.
            if (rebate == null || rebate<= 0){
                extras.put("rebate", NONE);
                extras.put("rebate_click", NONE);
            } else {
                extras.put("rebate", GWDHelper.formatPriceNum(rebate));
            }
            return this;
        }


        public Builder setRebateClick(){
            extras.put("rebate_click", String.valueOf(1));
            return this;
        }


        /**
         * 趣闻最低
         * @param isLowest
         * @param lowest
         * @return
         */
        public Builder setQWLowestExist(@Nullable Boolean isLowest, @Nullable Double lowest){
            // A null isLowest presets the flag and both click keys to "none". True or false map to
            // "1" or "0" and leave the click keys for setQWLowestNaviClick and
            // setQWLowestClickItem. The price key depends only on lowest.
            if (isLowest == null) {
                extras.put("qwLowest", NONE);
                extras.put("qwLowest_navi_click", NONE);
                extras.put("qwLowest_click", NONE);
            } else if (isLowest) {
                extras.put("qwLowest", String.valueOf(1));
            } else {
                extras.put("qwLowest", String.valueOf(0));
            }

            if (lowest == null){
                extras.put("qwLowest_navi_pri", NONE);
            } else {
                extras.put("qwLowest_navi_pri", GWDHelper.formatPriceNum(lowest));
            }
            return this;
        }


        /**
         * 趣闻最低导航栏点击
         * @return
         */
        public Builder setQWLowestNaviClick(){
            extras.put("qwLowest_navi_click", String.valueOf(1));
            return this;
        }


        /**
         * acm埋点之——趣闻最低item被点击
         * @param position 第几个item
         * @param model 被点击的model
         * @return
         */
        public Builder setQWLowestClickItem(int position, Product model) {
            // model must be non-null because getId is called on it. Keys are suffixed with the
            // position, so several clicks are kept apart: position 3 writes qwLowest_dpId_3,
            // qwLowest_pri_3 and qwLowest_done_3.
            extras.put("qwLowest_click", String.valueOf(1));

            extras.put("qwLowest_dpId_" + position, model.getId());
            // Falls back to the list minimum price when the single minimum price is null.
            Double price = model.getMinPrice();
            if (price == null){
                price = model.getMinPriceOfList();
            }
            extras.put("qwLowest_pri_" + position, GWDHelper.formatPriceNum(price));
            extras.put("qwLowest_done_" + position, String.valueOf(0));

            return this;
        }

        /**
         * 有同款
         * @param included
         * @return
         */
        public Builder setSameImageExist(boolean included){
            extras.put("imgSearch", String.valueOf(included?1:0));
            return this;
        }


        /**
         * 点击同款标识
         * @return
         */
        public Builder setImageSearchTabClick(){
            // Writes the same imgSearch_click key as setImageSearchBottomClick, and both write
            // "1".
            extras.put("imgSearch_click", String.valueOf(1));
            return this;
        }


        /**
         * 点击更多同款按钮
         * @return
         */
        public Builder setImageSearchBottomClick(){
            extras.put("imgSearch_click", String.valueOf(1));
            return this;
        }


        /**
         * 点击以图搜图
         * @return
         */
        public Builder setImgSearchRTClick(){
            extras.put("imgSearch_rt_click", String.valueOf(1));
            return this;
        }


        /**
         * 行情趋势滚动表格
         * @return
         */
        public Builder setPriceHistoryScrolled(){
            extras.put("priHistory_scroll", String.valueOf(1));
            return this;
        }


        /**
         * 行情趋势图展开
         * @return
         */
        public Builder setPriceHistoryExpand(){
            extras.put("priHistory_expand", String.valueOf(1));
            return this;
        }


        /**
         * 同款对比信息——闭店
         * @param existSame
         * @param count
         * @param sMinPrice
         * @return
         */
        public Builder setSames(boolean existSame, @Nullable Integer count, @Nullable Double sMinPrice, boolean mlabelChecked, boolean mTypeChecked) {
            // If no same item exists, both filter keys become "none". Otherwise only an unchecked
            // filter is set to "none", so a checked filter keeps whatever clickSameItemTab or
            // setSameLayoutClickFilter wrote, or stays absent if neither ran.
            if (!existSame) {
                extras.put("s_mlabel_filter", NONE);
                extras.put("s_mType_filter", NONE);
            } else {
                if (!mlabelChecked) {
                    extras.put("s_mlabel_filter", NONE);
                }
                if (!mTypeChecked) {
                    extras.put("s_mType_filter", NONE);
                }
            }

            // s_exist, s_count and s_navi_pri are also written by setSameComparePrice; whichever
            // call runs last decides the values.
            extras.put("s_exist", String.valueOf(existSame?1:0));

            if (count == null){
                extras.put("s_count", NONE);
            } else {
                extras.put("s_count", String.valueOf(count));
            }

            if (sMinPrice == null){
                extras.put("s_navi_pri", NONE);
            } else {
                extras.put("s_navi_pri", GWDHelper.formatPriceNum(sMinPrice));
            }

            return this;
        }


        /**
         * 同款比价信息
         * @param existSame
         * @param count
         * @param sMinPrice
         * @return
         */
        public Builder setSameComparePrice(boolean existSame, @Nullable Integer count, @Nullable Double sMinPrice) {
            // Writes the same three keys as setSames but leaves both filter keys untouched.
            extras.put("s_exist", String.valueOf(existSame?1:0));

            if (count == null){
                extras.put("s_count", NONE);
            } else {
                extras.put("s_count", String.valueOf(count));
            }

            if (sMinPrice == null){
                extras.put("s_navi_pri", NONE);
            } else {
                extras.put("s_navi_pri", GWDHelper.formatPriceNum(sMinPrice));
            }

            return this;
        }


        /**
         * 比价
         * @param exist
         * @param count 包括详情页显示的比单品更优的商品数量。count 必须大于0，否则传none.
         * @return
         */
        public Builder setSameBetter(boolean exist, @Nullable Integer count) {
            extras.put("s_bjyx", String.valueOf(exist?1:0));

            // A count of zero or less is sent as "none": 0 gives "none", and 4 gives "4".
            if (count == null || count<=0){
                extras.put("s_bjyx_count", "none");
            } else {
                extras.put("s_bjyx_count", count.toString());
            }

            return this;
        }


        /**
         * 点击同款tab
         * @return
         */
        public Builder clickSameItemTab() {
            // Writes "1" to a key that setSames presets to "none" when the filter is unchecked, so
            // call this after setSames for the "1" to survive.
            extras.put("s_mlabel_filter", "1");
            return this;
        }


        /**
         * 同款tab导航栏点击
         * @return
         */
        public Builder setSameTabBottomClick(){
            extras.put("s_navi_click", String.valueOf(1));
            return this;
        }

        /**
         * 同款浏览
         * @return
         */
        public Builder setSameLayoutBrowse() {
            extras.put("s_browse", String.valueOf(1));
            return this;
        }

        /**
         * 点击同款按钮
         * @return
         */
        public Builder setSameLayoutClickFilter() {
            extras.put("s_mType_filter", String.valueOf(1));
            return this;
        }

        /**
         * 相似tab导航栏点击
         * @return
         */
        public Builder setSimilarTabBottomClick(){
            extras.put("si_navi_click", String.valueOf(1));
            return this;
        }

        /**
         * 相似浏览
         * @return
         */
        public Builder setSimilarLayoutBrowse() {
            extras.put("si_browse", String.valueOf(1));
            return this;
        }

        /**
         * 点击类似按钮
         * @return
         */
        public Builder setSimilarLayoutClickFilter() {
            extras.put("si_mType_filter", String.valueOf(1));
            return this;
        }

        /**
         * 淘宝相似浏览
         * @return
         */
        public Builder setTBSimilarLayoutBrowse() {
            extras.put("tbSi_browse", String.valueOf(1));
            return this;
        }


        /**
         * 趣闻自己被比价——开店
         * @param existSame
         * @param count
         * @param sMinPrice
         * @return
         */
        public Builder setSimilarComparePrice(boolean existSame, @Nullable Integer count, @Nullable Double sMinPrice) {
            // The si_exist, si_count and si_navi_pri keys are shared with setSimilars; the later
            // call wins.
            extras.put("si_exist", String.valueOf(existSame?1:0));

            if (count == null){
                extras.put("si_count", NONE);
            } else {
                extras.put("si_count", String.valueOf(count));
            }

            if (sMinPrice == null){
                extras.put("si_navi_pri", NONE);
            } else {
                extras.put("si_navi_pri", GWDHelper.formatPriceNum(sMinPrice));
            }

            return this;
        }


        /**
         * 相似商品对比信息——开店
         * @param existSame
         * @param count
         * @param sMinPrice
         * @return
         */
        public Builder setSimilars(boolean existSame, @Nullable Integer count, @Nullable Double sMinPrice, boolean typeChecked) {
            // Only si_mType_filter is preset here; for a checked filter it stays as
            // setSimilarLayoutClickFilter left it.
            if (!existSame) {
                extras.put("si_mType_filter", NONE);
            } else {
                if (!typeChecked) {
                    extras.put("si_mType_filter", NONE);
                }
            }

            extras.put("si_exist", String.valueOf(existSame?1:0));

            if (count == null){
                extras.put("si_count", NONE);
            } else {
                extras.put("si_count", String.valueOf(count));
            }

            if (sMinPrice == null){
                extras.put("si_navi_pri", NONE);
            } else {
                extras.put("si_navi_pri", GWDHelper.formatPriceNum(sMinPrice));
            }

            return this;
        }


        /**
         * 相似商品对比信息——闭店
         * @param existSame
         * @param count
         * @param sMinPrice
         * @return
         */
        public Builder setTBPDDSimilars(boolean existSame, @Nullable Integer count, @Nullable Double sMinPrice) {

            // Uses the tbSi_ prefix, which keeps these values apart from the si_ keys of
            // setSimilars.
            extras.put("tbSi_exist", String.valueOf(existSame?1:0));

            if (count == null){
                extras.put("tbSi_count", NONE);
            } else {
                extras.put("tbSi_count", String.valueOf(count));
            }

            if (sMinPrice == null){
                extras.put("tbSi_navi_pri", NONE);
            } else {
                extras.put("tbSi_navi_pri", GWDHelper.formatPriceNum(sMinPrice));
            }

            return this;
        }


        /**
         * 导航栏——购买按钮
         * @return
         */
        public Builder setClickBuy(){
            extras.put("nv_buy", String.valueOf(1));
            return this;
        }


        /**
         * 导航栏——关注
         * @return
         */
        public Builder setClickFollow(){
            extras.put("nv_follow", String.valueOf(1));
            return this;
        }


        /**
         * 导航栏——分享
         * @return
         */
        public Builder setClickActionBarShare(){
            extras.put("nv_share", String.valueOf(1));
            return this;
        }


        /**
         * 导航栏更多按钮
         * @return
         */
        public Builder setClickActionBarMore(){
            extras.put("nv_more", String.valueOf(1));
            return this;
        }


        /**
         *  s_item_mType
         * （1）	同款对比模块信息上报——商品列表item点击上报
         * @param position
         * @param product
         * @return
         */
        public Builder setSameListClickItem(int position, QWProduct product) {
            // The index is written before the null check, so a null product still records the
            // index and nothing else.
            extras.put("s_item_index", String.valueOf(position));

            if (product == null){
                return this;
            }

            // 商品id
            extras.put("s_item_dpId", product.getId());

            // 价格
            Double price = product.getMinPrice();
            if (price == null){
                price = product.getMinPriceOfList();
            }
            // Price uses the minimum price, falling back to the list minimum when that is null.
            extras.put("s_item_pri", GWDHelper.formatPriceNum(price));

            // 商户id
            if (product.getMarket() != null && product.getMarket().getId() != null) {
                extras.put("s_item_mId", String.valueOf(product.getMarket().getId()));
            } else {
                extras.put("s_item_mId", NONE);
            }

            // 0-普通，1-自营，2-直营
            if (product.getMarket() != null) {
                String s_mType = product.getMarket().isSelf() ? String.valueOf(1)
                        : (product.getMarket().isPro() ? String.valueOf(2) : String.valueOf(0));
                extras.put("s_item_mType", s_mType);
            } else {
                extras.put("s_item_mType", NONE);
            }

            // 销量
            if (!TextUtils.isEmpty(product.getSalesCountStr())) {
                extras.put("s_item_saleCnt", product.getSalesCountStr());
            } else if (product.getSalesCount()!=null) {
                extras.put("s_item_saleCnt", String.valueOf(product.getSalesCount()));
            } else {
                extras.put("s_item_saleCnt", NONE);
            }

            // 评价数
            if (!TextUtils.isEmpty(product.getReviewCountStr())) {
                extras.put("s_item_cmentCnt", product.getReviewCountStr());
            }else if (product.getCommentsCount()!=null){
                extras.put("s_item_cmentCnt", String.valueOf(product.getCommentsCount()));
            }else {
                extras.put("s_item_cmentCnt", NONE);
            }

            // The done flag is always "0" when an item is recorded.
            extras.put("s_item_done", String.valueOf(0));

            // 比较优惠
            if (product.isBetter()) {
                extras.put("s_item_bjyx", "1");
                extras.put("s_item_bjyxtag", product.getBetTag());
            }else{
                extras.put("s_item_bjyx", NONE);
                extras.put("s_item_bjyxtag", NONE);
            }

            return this;
        }


        /**
         * 类似商品对比上报
         * @param position
         * @param product
         * @return
         */
        public Builder setSimilarListClickItem(int position, QWProduct product) {
            // Follows setSameListClickItem with si_ keys, but writes no bjyx fields.
            extras.put("si_item_index", String.valueOf(position));

            if (product == null){
                return this;
            }

            // 商品id
            extras.put("si_item_dpId", product.getId());

            // 价格
            Double price = product.getMinPrice();
            if (price == null){
                price = product.getMinPriceOfList();
            }
            extras.put("si_item_pri", GWDHelper.formatPriceNum(price));

            // 商户id
            if (product.getMarket() != null && product.getMarket().getId() != null) {
                extras.put("si_item_mId", String.valueOf(product.getMarket().getId()));
            } else {
                extras.put("si_item_mId", NONE);
            }

            // 0-普通，1-自营，2-直营
            if (product.getMarket() != null) {
                String s_mType = product.getMarket().isSelf() ? String.valueOf(1)
                        : (product.getMarket().isPro() ? String.valueOf(2) : String.valueOf(0));
                extras.put("si_item_mType", s_mType);
            } else {
                extras.put("si_item_mType", NONE);
            }

            // 销量
            if (!TextUtils.isEmpty(product.getSalesCountStr())) {
                extras.put("si_item_saleCnt", product.getSalesCountStr());
            } else if (product.getSalesCount()!=null) {
                extras.put("si_item_saleCnt", String.valueOf(product.getSalesCount()));
            } else {
                extras.put("si_item_saleCnt", NONE);
            }

            // 评价数
            if (!TextUtils.isEmpty(product.getReviewCountStr())) {
                extras.put("si_item_cmentCnt", product.getReviewCountStr());
            }else if (product.getCommentsCount()!=null){
                extras.put("si_item_cmentCnt", String.valueOf(product.getCommentsCount()));
            }else {
                extras.put("si_item_cmentCnt", NONE);
            }

            extras.put("si_item_done", String.valueOf(0));

            return this;
        }


        /**
         * 淘宝类似商品上报
         * @param position
         * @param product
         * @return
         */
        public Builder setTBSimilarListClickItem(int position, QWProduct product) {
            // Follows the same steps with tbsi_ keys; a null product again records only the index.
            extras.put("tbsi_item_index", String.valueOf(position));

            if (product == null){
                return this;
            }

            // 商品id
            extras.put("tbsi_item_dpId", product.getId());

            // 价格
            Double price = product.getMinPrice();
            if (price == null){
                price = product.getMinPriceOfList();
            }
            extras.put("tbsi_item_pri", GWDHelper.formatPriceNum(price));

            // 商户id
            if (product.getMarket() != null && product.getMarket().getId() != null) {
                extras.put("tbsi_item_mId", String.valueOf(product.getMarket().getId()));
            } else {
                extras.put("tbsi_item_mId", NONE);
            }

            // 0-普通，1-自营，2-直营
            if (product.getMarket() != null) {
                String s_mType = product.getMarket().isSelf() ? String.valueOf(1)
                        : (product.getMarket().isPro() ? String.valueOf(2) : String.valueOf(0));
                extras.put("tbsi_item_mType", s_mType);
            } else {
                extras.put("tbsi_item_mType", NONE);
            }

            // 销量
            if (!TextUtils.isEmpty(product.getSalesCountStr())) {
                extras.put("tbsi_item_saleCnt", product.getSalesCountStr());
            } else if (product.getSalesCount()!=null) {
                extras.put("tbsi_item_saleCnt", String.valueOf(product.getSalesCount()));
            } else {
                extras.put("tbsi_item_saleCnt", NONE);
            }

            // 评价数
            if (!TextUtils.isEmpty(product.getReviewCountStr())) {
                extras.put("tbsi_item_cmentCnt", product.getReviewCountStr());
            }else if (product.getCommentsCount()!=null){
                extras.put("tbsi_item_cmentCnt", String.valueOf(product.getCommentsCount()));
            }else {
                extras.put("tbsi_item_cmentCnt", NONE);
            }

            extras.put("tbsi_item_done", String.valueOf(0));

            return this;
        }


        /**
         * Passes this builder's own map, so upload's null replacement changes it; calling build
         * again sends all fields gathered so far a second time.
         */
        public void build() {
            viewModel.upload(group, dpId, from, extras);
        }

    }

    /**
     * Created lazily under a class lock on first use, which usually comes from a Builder's field
     * initializer.
     */
    public static UploadLogViewModel INSTANCE(){
        if (viewModel == null){
            synchronized (UploadLogViewModel.class){
                if (viewModel == null){
                    viewModel = new UploadLogViewModel();
                }
            }
        }
        return viewModel;
    }


    /**
     * Private, so INSTANCE is the only way to obtain an instance.
     */
    private UploadLogViewModel( ) {
    }


    private void upload(String group, String dpId, String from, Map<String, String> extras){

        // Null values become "none" because Retrofit's @QueryMap rejects null values with an
        // exception. Replacing the value of an existing key is not a structural change, so putting
        // while iterating keySet does not throw ConcurrentModificationException.
        if (extras != null && !extras.isEmpty()) {
            for (String key : extras.keySet()) {
                if (extras.get(key) == null){
                    extras.put(key, NONE);
                }
            }
        }

        // A new signed client and Api proxy are built for every upload; nothing is cached between
        // calls.
        NetWorkManager.Build build = new NetWorkManager.Build()
                .needSign(true);
        Api api = build.builder().create(Api.class);

        // A null map is sent as an empty one, so only dp_id, f and group go out. The request runs
        // on the IO scheduler and its result is delivered on the main thread.
        Completable completable = api.upload(dpId, from, group, extras == null ? new HashMap<String, String>() : extras)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // The Disposable is not kept, so the request cannot be cancelled, and both completion and
        // errors are dropped without any action.
        completable.subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Only delegates to the superclass; the shared instance holds no resources to release.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
    }


    /**
     * One GET to applog with dp_id, f and group, plus each extras entry as its own query
     * parameter, sent with a fixed base_url header.
     */
    private interface Api {

        /**
         * 日志上报开放接口
         * @param dpId
         * @param from
         * @param group
         * @param extras
         * @return
         */
        @Headers({"base_url:user"})
        @GET("applog")
        Completable upload(@Query("dp_id") String dpId, @Query("f") String from,
                                        @Query("group") String group, @QueryMap Map<String, String> extras);
    }

}

/*
 * Loads a paged product list with category, brand and price filters. getData resets page to 1 and
 * getMoreData advances it; both go through requestData, which cancels the previous request and
 * sends the whole parameter map. The success callback replaces or appends products, rebuilds the
 * three option lists in mFilterData with an extra leading all-option, and notifies the Callback.
 * The failure callback steps the page back so the same page is asked for again.
 */
package com.gallavan.app.model;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.gallavan.app.network.BaseNetwork;
import com.gallavan.app.network.FilterNetwork.FilterData;
import com.gallavan.app.network.FilterNetwork.FilterItem;
import com.gallavan.app.network.HaoyangmaoNetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HaoyangmaoModel extends FilterModel implements HaoyangmaoNetwork.Callback {
    private static final String TAG = "HaoyangmaoModel";

    private static final String[] NetworkParamsKeys = { "page", "category", "brand", "priceRange" };

    public HaoyangmaoModel(Context context) {
        super(context);
        mUpdatetimeKey = mUpdatetimeKey + "_home_haoyangmao_update_time_key";

        // This endpoint takes pageSize instead of the base class's ps. Each filter key starts
        // empty, so isFilterSelected can call isEmpty on all of them.
        mNetworkParams.remove("ps");
        mNetworkParams.put("pageSize", String.valueOf(NUM_OF_DATA));
        for (String key : NetworkParamsKeys) {
            mNetworkParams.put(key, "");
        }

        // The header keys match the mFilterData keys filled in hymNetworkSuccess.
        FilterItem classItem = new FilterItem("category", "", "分类", 0);
        mFilterHeader.add(classItem);
        FilterItem brandItem = new FilterItem("brand", "", "品牌", 0);
        mFilterHeader.add(brandItem);
        FilterItem priceItem = new FilterItem("priceRange", "", "价格", 0);
        mFilterHeader.add(priceItem);
    }

    @Override
    public void hymNetworkSuccess(HaoyangmaoNetwork.Result result, Map<String, Object> userInfo) {
        int resultDataCount = 0;
        if (result.products != null) {
            resultDataCount = result.products.size();
        }
        // A full page means more may exist: 20 products gives true, 13 gives false, and an empty
        // page gives false.
        mDataHasMore = (resultDataCount >= NUM_OF_DATA);
        boolean pgOne = false;
        if ("1".equals(mNetworkParams.get("page"))) {
            pgOne = true;
        }

        // Page 1 replaces the list, even when the new page is empty.
        if (pgOne && !mData.isEmpty())
            mData.clear();

        // 如果获取后续页却没有获取到数据。
        if (resultDataCount <= 0 && !pgOne) {
            // 失败
            if (mCallback != null) {
                mCallback.dataDidChanged(false, CallbackType.NetworkSuccess, userInfo);
            }
            return;
        }

        setLastUpdateTime();
        mDataTotalCount = result.totalCount;
        if (result.products != null) {
            mData.addAll(result.products);
        }
        FilterData filterData;

        filterData = detectHYMNetworkResultClassDataIfNeed(result.classFilter);
        mFilterData.put("category", filterData);

        filterData = detectHYMNetworkResultBrandIfNeed(result.brandFilter);
        mFilterData.put("brand", filterData);

        // Price options go through the base class's shared handling, so a search keyword
        // suppresses their leading all-option.
        filterData = detectZDMNetworkResultFilterDataIfNeed(result.priceFilter);
        mFilterData.put("priceRange", filterData);

        if (mCallback != null) {
            mCallback.dataDidChanged(true, CallbackType.NetworkSuccess, userInfo);
        }
    }

    /**
     * Mutates brands. Each of the eight letter groups that is present becomes a header item, in
     * fixed order. When any brands exist, an ALL header goes first and an ALL entry holding every
     * brand is added. Every list, ALL included, then gets a leading all-option. Example: A-D with
     * 3 brands and M-P with 2 give headers ALL, A-D, M-P and lists of 6, 4 and 3 items. brands
     * must not be null.
     */
    private FilterData detectHYMNetworkResultBrandIfNeed(Map<String, List<FilterItem>> brands) {
        String[] letters = { "0-9", "A-D", "E-H", "I-L", "M-P", "Q-T", "U-X", "Y-Z" };
        String[] lettersTitle = { "0-9", "A-D", "E-H", "I-L", "M-P", "Q-T", "U-X", "Y-Z" };
        List<FilterItem> one = new ArrayList<>();
        List<FilterItem> allBrands = new ArrayList<>();
        for (int i = 0; i < letters.length; i++) {
            String letter = letters[i];
            if (brands.containsKey(letter)) {
                FilterItem filterItem = new FilterItem("", letter, lettersTitle[i], 0);
                one.add(filterItem);
                allBrands.addAll(brands.get(letter));
            }
        }
        if (!allBrands.isEmpty()) {
            FilterItem filterItem = new FilterItem("", "ALL", "所有品牌", 0);
            one.add(0, filterItem);
            brands.put("ALL", allBrands);
        }

        for (String key : brands.keySet()) {
            FilterItem allFilter = new FilterItem("", "", "全部", 0);
            List<FilterItem> bs = brands.get(key);
            bs.add(0, allFilter);
            brands.put(key, bs);
        }

        FilterData data = new FilterData(one, brands);
        return data;
    }

    /**
     * Prepends an item whose sum is the total of all category sums; for example, categories of 10
     * and 5 give 15. The passed object is changed in place.
     */
    private FilterData detectHYMNetworkResultClassDataIfNeed(FilterData classData) {
        int sum = 0;
        for (FilterItem item : classData.one) {
            sum += item.sum;
        }
        FilterItem allClass = new FilterItem("", "", "全部分类", sum);
        classData.one.add(0, allClass);
        return classData;
    }

    @Override
    public void hymNetworkFailure(BaseNetwork.State state, Map<String, Object> userInfo) {
        // Steps back a page that getMoreData advanced: a failed page 3 leaves page at 2, so the
        // next getMoreData asks for 3 again. Page 1 stays as it is.
        String pgString = mNetworkParams.get("page");
        int pg = 1;
        if (! pgString.isEmpty()) {
            pg = Integer.parseInt(pgString);
        }
        if (pg > 1) {
            mNetworkParams.put("page", String.valueOf(pg - 1));
        }

        if (mCallback != null) {
            switch (state) {
                case Cancelled:
                    mCallback.dataDidChanged(false, CallbackType.NetworkCancelled, userInfo);
                    break;
                case CannotConnect:
                case ServerError:
                    mCallback.dataDidChanged(false, CallbackType.NetworkCannotConnect, userInfo);
                    break;
                case NoConnection:
                    mCallback.dataDidChanged(false, CallbackType.NetworkNoConnection, userInfo);
                    break;
            }
        }
    }

    @Override
    public void getData() {
        super.getData();
        mNetworkParams.put("page", "1");
        requestData();
    }

    @Override
    public void getMoreData() {
        // Does nothing before a first successful load or after the last page came back short.
        if (mData.isEmpty() || !mDataHasMore)
            return;

        String pgString = mNetworkParams.get("page");
        int pg = 1;
        if (! pgString.isEmpty()) {
            pg = Integer.parseInt(pgString);
        }
        mNetworkParams.put("page", String.valueOf(pg + 1));

        requestData();
    }

    @Override
    protected void requestData() {
        super.requestData();

        HaoyangmaoNetwork network = new HaoyangmaoNetwork();
        network.setCallback(this);
        network.setUserInfo(null);
        network.request(mNetworkParams);

        mNetwork = network;
    }

    /**
     * A coupon of 5 gives 5元内部券 with 5 in bold. A coupon of 0 or less gives 内部券, which has no
     * digits, so no span is set.
     */
    public static SpannableString highlightedCouponText(int coupon) {
        String couponText = "内部券";
        if (coupon > 0) {
            couponText = coupon + "元" + couponText;
        }

        SpannableString spannableString = new SpannableString(couponText);

        Pattern pattern = Pattern.compile("\\d+(\\.\\d+)?");
        Matcher matcher = pattern.matcher(couponText);

        //如果匹配到数字则表示存在金额
        if (matcher.find()) {

            StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
            spannableString.setSpan(boldSpan, matcher.start(), matcher.end(), 0);
        }

        return spannableString;
    }

    /// 获取 是否有 Filter 被选中
    @Override
    public boolean isFilterSelected() {
        // Relies on the constructor seeding each of these keys with an empty value.
        return !selectedValueOfFilter("category").isEmpty()
                || !selectedValueOfFilter("brand").isEmpty()
                || !selectedValueOfFilter("priceRange").isEmpty();
    }
}

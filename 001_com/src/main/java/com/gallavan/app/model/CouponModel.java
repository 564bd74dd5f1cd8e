/*
 * Pages through coupon lists for the shared search and filter model. getData resets to page 1 and
 * getMoreData moves forward, and both build mNetworkParams and call requestData. The success
 * handler replaces or appends mData, stores class and site filters, and records a refresh
 * timestamp in shared preferences. getData later sends that timestamp back as current_time. The
 * failure handler rolls the page number back so the same page can be requested again.
 */
package com.gallavan.app.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallavan.app.network.BaseNetwork;
import com.gallavan.app.network.CouponNetwork;
import com.gallavan.app.network.FilterNetwork;
import com.gallavan.app.network.HotKeywordNetwork;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CouponModel extends SearchFilterModel implements CouponNetwork.Callback {

    /**
     * Each key starts as an empty string in the constructor, so later reads such as
     * Integer.parseInt on pg see "" rather than null.
     */
    private static final String[] NetworkParamsKeys = {
            "pg",               // 页码
            "class_id",         // 分类，可从过滤器中获取
            "site_id",          // 商城，可从过滤器中获取
            "keyword",          // 关键词，搜索
            "current_time",     // 无需传送自动生成
    };

    /**
     * Set from result.newCount on each successful load that carries data.
     */
    protected int mDataUpdateCount = 0;

    public CouponModel(Context context) {
        super(context);

        // Suffix keeps this model's last-update key separate from other models that use the same
        // base class.
        mUpdatetimeKey += "COUPON";

        for (String key : NetworkParamsKeys) {
            mNetworkParams.put(key, "");
        }

        mFilterHeader.add(new FilterNetwork.FilterItem("class_id", "", "分类", 0));
        mFilterHeader.add(new FilterNetwork.FilterItem("site_id", "", "商城", 0));
    }

    @Override
    public boolean isFilterSelected() {
        // True when either the class or the site filter has a non-empty selected value.
        return !selectedValueOfFilter("class_id").isEmpty() || !selectedValueOfFilter("site_id").isEmpty();
    }

    @Override
    protected void requestData() {
        super.requestData();

        CouponNetwork couponNetwork = new CouponNetwork();
        couponNetwork.setCallback(this);
        couponNetwork.setUserInfo(null);
        couponNetwork.request(mNetworkParams);
        mNetwork = couponNetwork;
    }

    public int dataUpdateCount() {
        return mDataUpdateCount;
    }

    /**
     * Changes the coupons in place. A coupon with an empty desc gets one built from its arg and
     * range lines.
     */
    private List<FilterNetwork.Data> detectCouponNetworkResultDataIfNeed(List<CouponNetwork.Coupon> data) {
        if (data == null) {
            return new ArrayList<>();
        }
        List<FilterNetwork.Data> list = new ArrayList<>(data.size());

        for (int i = 0; i < data.size(); i++) {
            CouponNetwork.Coupon coupon = data.get(i);
            if (coupon.desc.isEmpty()) {
                coupon.desc = "优惠规格：" + coupon.arg + "\n" + "使用范围：" + coupon.range;
            }

            // Strips trailing newlines, e.g. "a\n\n" becomes "a".
            coupon.desc = coupon.desc.replaceFirst("\n+$", "");

            list.add(coupon);
        }

        return list;
    }

    //////////////////////////////////// CouponNetwork.Callback ////////////////////////////////////
    @Override
    public void couponNetworkSuccess(CouponNetwork.Result result, Map<String,Object> resultUserInfo) {

        int count = 0;
        if (result.coupons != null) {
            count = result.coupons.size();
        }

        // A page of 20 or more counts as full, so 20 results allow another page and 15 do not.
        mDataHasMore = (count >= 20);

        boolean pg1 = false;
        if ("1".equals(mNetworkParams.get("pg"))) {
            pg1 = true;
        }

        // 重新刷新数据
        if (pg1 && !mData.isEmpty()) {
            mData.clear();
        }

        // Only a plain, unfiltered first page with results updates the stored refresh time, in
        // seconds since the epoch.
        if (pg1 && count > 0 && !isSearchMode() && !isFilterSelected()) {
            SharedPreferences pref = mContext.getSharedPreferences("GWD_CONFIG", Context.MODE_PRIVATE);
            Date now = new Date();
            pref.edit().putLong("REFRESH_TIME_COUPON", now.getTime() / 1000).apply();
        }

        // 加载更多，没有数据
        if (count <= 0 && !pg1) {
            if (mCallback != null) {
                mCallback.dataDidChanged(false, FilterModel.CallbackType.NetworkSuccess, resultUserInfo);
            }
            return;
        }

        // A first page with no results still gets here, which clears the list and replaces the
        // filters.
        setLastUpdateTime();

        mDataTotalCount = result.totalCount;
        mDataUpdateCount = result.newCount;

        List<FilterNetwork.Data> data = detectCouponNetworkResultDataIfNeed(result.coupons);
        mData.addAll(data);

        FilterNetwork.FilterData classFilters = detectZDMNetworkResultFilterDataIfNeed(result.classFilter);
        mFilterData.put("class_id", classFilters);

        FilterNetwork.FilterData siteFilters = detectZDMNetworkResultFilterDataIfNeed(result.marketFilter);
        mFilterData.put("site_id", siteFilters);

        if (mCallback != null) {
            mCallback.dataDidChanged(true, FilterModel.CallbackType.NetworkSuccess, resultUserInfo);
        }
    }

    @Override
    public void couponNetworkFailure(BaseNetwork.State state, Map<String,Object> resultUserInfo) {

        // A failed page is rolled back, e.g. pg 3 becomes 2, so the next getMoreData asks for page
        // 3 again. Page 1 is left as is.
        String pgString = mNetworkParams.get("pg");
        int pg = 1;
        if (!pgString.isEmpty()) {
            pg = Integer.parseInt(pgString);
        }

        if (pg != 1) {
            mNetworkParams.put("pg", String.valueOf(pg - 1));
        }

        if (mCallback != null) {
            switch (state) {
                case Cancelled: {
                    mCallback.dataDidChanged(false, FilterModel.CallbackType.NetworkCancelled, resultUserInfo);
                } break;

                case NoConnection: {
                    mCallback.dataDidChanged(false, FilterModel.CallbackType.NetworkNoConnection, resultUserInfo);
                } break;

                case ServerError:
                case CannotConnect: {
                    mCallback.dataDidChanged(false, FilterModel.CallbackType.NetworkCannotConnect, resultUserInfo);
                } break;
            }
        }
    }

    //////////////////////////////////// HotKeywordNetwork.Callback ////////////////////////////////////
    @Override
    public void hotKeywordNetworkSuccess(HotKeywordNetwork.Result result, Map<String, Object> resultUserInfo) {
        // Passes the suggested keywords to the callback only when the result code is 1 and the
        // list is present.
        if (mSuggestKeywordCallback != null && result.resultCode == 1 && result.coupons != null) {
            List<String> hotWords = new ArrayList<>();
            Collections.addAll(hotWords, result.coupons);
            mSuggestKeywordCallback.onSuggestKeywordGet(hotWords);
        }
    }

    //////////////////////////////////// FILTERMODEL METHOD ////////////////////////////////////
    @Override
    public void getData() {
        super.getData();

        // A full reload always starts from page 1.
        mNetworkParams.put("pg", "1");

        // With no stored time (0), current_time keeps its previous value. Search or filter mode
        // always clears it.
        if (!isSearchMode() && !isFilterSelected()) {
            SharedPreferences pref = mContext.getSharedPreferences("GWD_CONFIG", Context.MODE_PRIVATE);
            long currentTm = pref.getLong("REFRESH_TIME_COUPON", 0);
            if (currentTm > 0) {
                mNetworkParams.put("current_time", String.valueOf(currentTm));
            }
        } else {
            mNetworkParams.put("current_time", "");
        }

        requestData();
    }

    @Override
    public void getMoreData() {
        // Nothing to extend until a first page has loaded and the last page was full.
        if (mData.isEmpty() || !mDataHasMore) {
            return;
        }

        String pgString = mNetworkParams.get("pg");
        int pg = 1;
        if (!pgString.isEmpty()) {
            pg = Integer.parseInt(pgString);
        }

        mNetworkParams.put("pg", String.valueOf(pg + 1));
        // Only the first page sends the stored refresh time.
        mNetworkParams.put("current_time", "");

        requestData();
    }
}

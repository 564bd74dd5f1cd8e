/*
 * Shared base for paged, filterable lists: it holds the loaded items, the filter headers and the
 * option list for each filter, plus a parameter map that is both the request query and the record
 * of selected filter values. Subclasses override getData, getMoreData and requestData, fill the
 * lists in their network callbacks and report through Callback. requestData here only cancels the
 * request kept in mNetwork, so overrides call it first. The last-update time is kept in
 * SharedPreferences under mUpdatetimeKey.
 */
package com.gallavan.app.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallavan.app.network.BaseNetwork;
import com.gallavan.app.network.FilterNetwork;
import com.gallavan.core.util.GWDDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterModel {
    protected static final String GWD_CONFIG = "GWD_CONFIG";
    /**
     * Prefix only: getLastUpdatetime treats an unchanged key as having no cache and returns an
     * empty string, so a subclass must append its own suffix.
     */
    protected static final String DEFAULT_UPDATETIME_KEY = "LAST_UPDATE_KEY_";
    /// 如果需要区分缓存数据，则需要对此 key 进行改造。
    protected String mUpdatetimeKey = DEFAULT_UPDATETIME_KEY;

    /// 此 ps 应该为从服务器请求的数据量相同。
    protected static final int NUM_OF_DATA = 20;

    /// 已加载的数据列表
    protected List<FilterNetwork.Data> mData = new ArrayList<>(NUM_OF_DATA);
    /// Filter
    protected List<FilterNetwork.FilterItem> mFilterHeader = new ArrayList<>();
    /// Filter data
    protected Map<String, FilterNetwork.FilterData> mFilterData = new HashMap<>();
    /// 从服务器得到的数据总量
    protected int mDataTotalCount = 0;
    /// 服务器端是否还有更多数据
    protected boolean mDataHasMore = false;
    /// Filter 是否需要更新。
    protected boolean mFilterNeedUpdate = true;

    /**
     * selectFilter writes here and selectedValueOfFilter reads back, so every selected filter
     * value is sent with the next request.
     */
    protected Map<String, String> mNetworkParams = new HashMap<>();
    protected Context mContext;
    protected Callback mCallback;
    protected BaseNetwork mNetwork;

    protected FilterModel(Context c) {
        mContext = c;
        mNetworkParams.put("ps", String.valueOf(NUM_OF_DATA));
    }

    /**
     * Stores the current time in milliseconds under mUpdatetimeKey; apply() writes asynchronously.
     */
    protected void setLastUpdateTime() {
        Date date = new Date();
        long timeNow = date.getTime();
        SharedPreferences sh = mContext.getSharedPreferences(GWD_CONFIG, Context.MODE_PRIVATE);
        sh.edit().putLong(mUpdatetimeKey, timeNow).apply();
    }

    public String getLastUpdatetime() {
        if (DEFAULT_UPDATETIME_KEY.equals(mUpdatetimeKey))
            return "";

        SharedPreferences sh = mContext.getSharedPreferences(GWD_CONFIG, Context.MODE_PRIVATE);
        // 0 is the default when nothing was stored, so it means never updated; any other value is
        // formatted as month-day hour:minute.
        long timeNow = sh.getLong(mUpdatetimeKey, 0);
        if (timeNow != 0) {
            return "更新于" + GWDDate.dateFormat(timeNow, "MM-dd HH:mm");
        }
        return "";
    }

    public void getData() {}

    public void getMoreData() {}

    /**
     * Only cancels the request held in mNetwork, if there is one; overrides call this before
     * storing their new request there.
     */
    protected void requestData() {
        if (mNetwork != null) {
            mNetwork.cancel();
        }
    }

    /**
     * @param filterData 原始 filter 数据
     * @return 处理后的 filter 数据
     */
    protected FilterNetwork.FilterData detectZDMNetworkResultFilterDataIfNeed(List<FilterNetwork.FilterItem> filterData) {
        // Mutates the given list: outside search mode a 全部 item is inserted at index 0, and in
        // search mode the list is wrapped unchanged. The second FilterData argument is null.
        if (!isSearchMode()) {
            FilterNetwork.FilterItem allFilter = new FilterNetwork.FilterItem("", "", "全部", 0);
            filterData.add(0, allFilter);
        }
        return new FilterNetwork.FilterData(filterData, null);
    }

    /// 是否还有更多数据
    public boolean dataHasMore() {
        return mDataHasMore;
    }

    /// 获取从服务器得到的原始数据总量
    public int dataTotalCount() {
        return mDataTotalCount;
    }

    /// 获取 Filter 数据是否需要刷新。
    public boolean filterNeedUpdate() { return mFilterNeedUpdate; }

    /// filter 改变的时候，更新 filter 数据。
    public void selectFilter(String param, String value) {
        mNetworkParams.put(param, value);
    }


    public boolean isSearchMode() {
        // Search mode means a non-empty keyword parameter; an absent key yields false.
        return mNetworkParams.containsKey("keyword") && !mNetworkParams.get("keyword").isEmpty();
    }

    public boolean isFilterSelected() { return false; }

    // 获取 filter data
    public FilterNetwork.FilterData dataOfFilter(String filterKey) {
        return mFilterData.get(filterKey);
    }
    // 获取 filter 选中项的 value
    public String selectedValueOfFilter(String type) {
        return mNetworkParams.get(type);
    }

    public List<FilterNetwork.FilterItem> filterHeaderList() {
        return mFilterHeader;
    }

    public List<FilterNetwork.Data> dataList() {
        return mData;
    }

    /**
     * Constants declared without a message return null from msg().
     */
    public enum CallbackType {
        NetworkSuccess,
        NetworkCancelled,

        NetworkNoConnection("网络连接失败，请检查网络。"),
        NetworkCannotConnect("网络连接异常，请重试。"),
        ;
        private String msg;
        CallbackType() {}
        CallbackType(String msg) {
            this.msg = msg;
        }
        public String msg() { return msg; }
    }

    public interface Callback {
        void dataDidChanged(boolean success, CallbackType callbackType, Map<String, Object> userInfo);
    }

    /// 设置回调
    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}

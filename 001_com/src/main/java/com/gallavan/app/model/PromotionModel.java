/*
 * Loads a paged list of promotions into the list, filter and callback state inherited from
 * SearchFilterModel. getData restarts at page 1 and, when neither searching nor filtering, sends
 * the saved REFRESH_TIME_PROMO as current_time. getMoreData advances pg and clears current_time.
 * Each success replaces the list on page 1 or appends to it on later pages, refreshes the three
 * filter lists and notifies the callback. A failure steps pg back, so the next getMoreData asks
 * for the same page again. formatEndTime is a standalone helper that turns an end time into a
 * remaining-time label.
 */
package com.gallavan.app.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallavan.app.network.BaseNetwork;
import com.gallavan.app.network.FilterNetwork;
import com.gallavan.app.network.HotKeywordNetwork;
import com.gallavan.app.network.PromotionNetwork;
import com.gallavan.core.util.GWDDate;
import com.gallavan.app.tool.GWDUI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PromotionModel extends SearchFilterModel implements PromotionNetwork.Callback {
    private static final String TAG = "PromotionModel";
    /**
     * The constructor puts these keys with empty values, so every request sends all of them even
     * when they are unset.
     */
    private static final String[] NetworkParamsKeys = {"pg", "class_id", "site_id", "p_type", "keyword", "current_time"};

    protected int mDataUpdateCount = 0;

    public PromotionModel(Context context) {
        super(context);
        mUpdatetimeKey += "PROMO";
        // Image width sent to the server: the screen width less 10 dp, in pixels.
        int width = GWDUI.screenWidth(context) - GWDUI.dpToPx(context, 10);
        mNetworkParams.put("img_width", String.valueOf(width));
        for (String key : NetworkParamsKeys) {
            mNetworkParams.put(key, "");
        }

        // One header per filter key, matching the three keys that isFilterSelected checks and that
        // the success handler refreshes.
        mFilterHeader.add(new FilterNetwork.FilterItem("class_id", "", "分类", 0));
        mFilterHeader.add(new FilterNetwork.FilterItem("site_id", "", "商城", 0));
        mFilterHeader.add(new FilterNetwork.FilterItem("p_type", "", "活动类型", 0));
    }

    @Override
    public void promoNetworkSuccess(PromotionNetwork.Result result, Map<String, Object> userInfo) {
        int resultDataCount = 0;
        if (result.promotions != null) {
            resultDataCount = result.promotions.size();
        }
        // A page of 20 or more promotions means more may follow; a shorter page ends paging.
        mDataHasMore = resultDataCount >= 20;

        boolean isFirstPage = false;
        if ("1".equals(mNetworkParams.get("pg"))) {
            isFirstPage = true;
        }

        if (isFirstPage && !mData.isEmpty()) {
            mData.clear();
        }

        // The edit time of the first promotion, in seconds, is saved as the refresh mark only for
        // an unsearched, unfiltered first page; getData later sends it as current_time. An
        // unparsable time leaves the saved mark unchanged.
        if (isFirstPage && resultDataCount > 0 && !isSearchMode() && !isFilterSelected()) {
            SharedPreferences sharedAPP = mContext.getSharedPreferences("GWD_CONFIG", Context.MODE_PRIVATE);
            Date dateTime = GWDDate.dateFromString(result.promotions.get(0).edittime, "yyyy-MM-dd HH:mm:ss");
            if (dateTime != null)
            sharedAPP.edit().putLong("REFRESH_TIME_PROMO", dateTime.getTime() / 1000).apply();
        }

        // A first page with no promotions still reports a change, since the list was just cleared.
        // An empty later page reports false and leaves the list and filters untouched.
        if (resultDataCount > 0 || isFirstPage) {
            setLastUpdateTime();
            mDataTotalCount = result.totalCount;
            mDataUpdateCount = result.newCount;
            if (result.promotions != null) {
                mData.addAll(result.promotions);
            }

            mFilterData.put("class_id", detectZDMNetworkResultFilterDataIfNeed(result.classFilter));
            mFilterData.put("site_id", detectZDMNetworkResultFilterDataIfNeed(result.marketFilter));
            mFilterData.put("p_type", detectZDMNetworkResultFilterDataIfNeed(result.typeFilter));

            if (mCallback != null) {
                mCallback.dataDidChanged(true, CallbackType.NetworkSuccess, userInfo);
            }
        } else {
            if (mCallback != null) {
                mCallback.dataDidChanged(false, CallbackType.NetworkSuccess, userInfo);
            }
        }
    }

    @Override
    public void promoNetworkFailure(BaseNetwork.State state, Map<String, Object> userInfo) {
        // Undoes the page advance made by getMoreData so a retry asks for the same page. For
        // example, pg 3 falls back to 2, while page 1 or an empty pg is left as it is.
        String pg = mNetworkParams.get("pg");
        int page = 1;
        if (!pg.isEmpty()) {
            page = Integer.parseInt(pg);
        }
        if (page != 1) {
            mNetworkParams.put("pg", String.valueOf(page-1));
        }
        if (mCallback != null) {
            switch (state) {
                case Cancelled:
                    mCallback.dataDidChanged(false, CallbackType.NetworkCancelled, userInfo);
                    break;
                case NoConnection:
                    mCallback.dataDidChanged(false, CallbackType.NetworkNoConnection, userInfo);
                    break;
                case ServerError:
                    mCallback.dataDidChanged(false, CallbackType.NetworkCannotConnect, userInfo);
                    break;
                case CannotConnect:
                    mCallback.dataDidChanged(false, CallbackType.NetworkCannotConnect, userInfo);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void hotKeywordNetworkSuccess(HotKeywordNetwork.Result result, Map<String, Object> userInfo) {
        if (mSuggestKeywordCallback != null) {
            // Suggestions are passed on only for resultCode 1 with a keyword array; otherwise the
            // suggest callback is not called.
            if (result.resultCode == 1 && result.promos != null) {
                List<String> keywords = new ArrayList<>();
                Collections.addAll(keywords, result.promos);
                mSuggestKeywordCallback.onSuggestKeywordGet(keywords);
            }
        }
    }

    @Override
    public void getData() {
        super.getData();

        mNetworkParams.put("pg", "1");

        // Search or filter results skip the refresh mark. Otherwise current_time is set only if a
        // mark was saved, and is left as it was when none exists.
        if (isSearchMode() || isFilterSelected()) {
            mNetworkParams.put("current_time", "");
        } else {
            SharedPreferences sharedAPP = mContext.getSharedPreferences("GWD_CONFIG", Context.MODE_PRIVATE);
            long refreshTimePROMO = sharedAPP.getLong("REFRESH_TIME_PROMO", 0);
            if (refreshTimePROMO > 0) {
                mNetworkParams.put("current_time", String.valueOf(refreshTimePROMO));
            }
        }

        requestData();
    }

    @Override
    public void getMoreData() {
        // Paging needs a non-empty list and a full last page; later pages are requested without
        // current_time.
        if (!mData.isEmpty() && mDataHasMore) {
            String pg = mNetworkParams.get("pg");
            int page = 1;
            if (!pg.isEmpty()) {
                page = Integer.parseInt(pg);
            }
            mNetworkParams.put("pg", String.valueOf(page + 1));
            mNetworkParams.put("current_time", "");
            requestData();
        }
    }

    @Override
    protected void requestData() {
        super.requestData();

        PromotionNetwork n = new PromotionNetwork();
        n.setCallback(this);
        n.setUserInfo(null);
        n.request(mNetworkParams);
        mNetwork = n;
    }

    @Override
    public boolean isFilterSelected() {
        // True when any of the three filters has a non-empty selection.
        return !selectedValueOfFilter("class_id").isEmpty() || !selectedValueOfFilter("site_id").isEmpty() || !selectedValueOfFilter("p_type").isEmpty();
    }

    public int dataUpdateCount() {
        return mDataUpdateCount;
    }

    /**
     * Builds a remaining-time label from at most the first two non-zero units of days, hours and
     * minutes. Example: 95400 seconds left gives 1 day, 2 hours and 30 minutes, shown as 剩余1天2小时.
     * One day and 5 minutes gives 剩余1天5分钟, because zero hours is skipped. Under a minute left, or
     * an unparsable time, gives 活动快结束了, and an end time now or past gives 活动已结束.
     */
    public static String formatEndTime(String endtime) {
        List<String> timeDesc = new ArrayList<>();
        Date endDate = GWDDate.dateFromString(endtime, "yyyy-MM-dd HH:mm:ss");
        if (endDate != null) {
            int time = (int) ((endDate.getTime() - new Date().getTime()) / 1000);
            if (time <= 0) {
                return "活动已结束";
            }

            int day = time / (24 * 60 * 60);
            if (day > 0) {
                timeDesc.add(day + "天");
                time -= day * (24 * 60 * 60);
            }
            int hour = time / (60 * 60);
            if (hour > 0) {
                timeDesc.add(+hour + "小时");
                time -= hour * (60 * 60);
            }
            int minute = time / 60;
            if (minute > 0) {
                timeDesc.add(minute + "分钟");
            }
        }

        String msg = "";
        if (timeDesc.isEmpty()) {
            msg = "活动快结束了";
        } else if (timeDesc.size() >= 2) {
            msg = "剩余" + timeDesc.get(0) + timeDesc.get(1);
        } else if (timeDesc.size() == 1) {
            msg = "剩余" + timeDesc.get(0);
        }

        return msg;
    }
}

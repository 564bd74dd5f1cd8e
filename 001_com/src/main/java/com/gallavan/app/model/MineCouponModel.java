/*
 * Loads the logged-in user's coupons page by page into the list inherited from FilterModel and
 * reports each outcome through the inherited callback. getData restarts at page "1", and
 * getMoreData advances the page only while data exists and the last page looked full. A failure
 * moves the page number back, so the next getMoreData asks for the same page again. On success,
 * page 1 replaces the list and later pages append to it, after each coupon is marked as expired or
 * not and given a description.
 */
package com.gallavan.app.model;

import android.content.Context;

import com.gallavan.app.model.manager.UserManager;
import com.gallavan.app.network.BaseNetwork;
import com.gallavan.app.network.CouponNetwork;
import com.gallavan.app.network.FilterNetwork;
import com.gallavan.app.network.MineCouponNetwork;
import com.gallavan.core.util.GWDDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MineCouponModel extends FilterModel implements MineCouponNetwork.Callback {
    public MineCouponModel(Context context) {
        super(context);
        // When nobody is logged in, the request still goes out, with an empty people_id.
        String userID = "";
        if (UserManager.sharedUserManager(context).isLogin()) {
            userID = UserManager.sharedUserManager(context).sharedUser().id;
        }
        mNetworkParams.put("people_id", userID);
        // "pg" stays empty until getData runs; getMoreData and the failure handler both read an
        // empty value as page 1.
        mNetworkParams.put("pg", "");
    }

    @Override
    public void mineCouponNetworkSuccess(MineCouponNetwork.Result result, Map<String, Object> userInfo) {
        boolean isFirstPage;
        int resultDataCount = result.coupons == null ? 0 : result.coupons.size();
        // Paging is assumed to continue only when a page returns 20 or more coupons, so a page of
        // 19 stops getMoreData.
        mDataHasMore = resultDataCount >= 20;
        isFirstPage = "1".equals(mNetworkParams.get("pg"));
        // A new first page always replaces the old contents, so a repeated getData does not
        // duplicate coupons.
        if (isFirstPage && !mData.isEmpty()) {
            mData.clear();
        }

        // An empty later page leaves the list and total count untouched and reports false, while
        // an empty first page still reports true with the list cleared.
        if (resultDataCount > 0 || isFirstPage) {
            mDataTotalCount = result.totalCount;
            mData.addAll(detectMineCouponNetworkResultDataIfNeed(result.coupons));
            if (this.mCallback != null) {
                this.mCallback.dataDidChanged(true, CallbackType.NetworkSuccess, userInfo);
            }
        } else {
            if (this.mCallback != null) {
                this.mCallback.dataDidChanged(false, CallbackType.NetworkSuccess, userInfo);
            }
        }
    }

    private List<FilterNetwork.Data> detectMineCouponNetworkResultDataIfNeed(List<CouponNetwork.Coupon> couponList) {
        if (couponList == null) {
            return new ArrayList<>();
        }
        List<FilterNetwork.Data> dataResult = new ArrayList<>(couponList.size());
        for (int i = 0; i < couponList.size(); i++) {
            CouponNetwork.Coupon coupon = couponList.get(i);
            Date endDate = GWDDate.dateFromString(coupon.endTime, "yyyy-MM-dd HH:mm:ss");
            // A coupon counts as overtime once its endTime, parsed as "yyyy-MM-dd HH:mm:ss", is
            // earlier than the current time.
            coupon.overtime = endDate.before(new Date());
            if (coupon.desc.isEmpty()) {
                coupon.desc = "优惠规格：" + coupon.arg + "\n使用范围：" + coupon.range;
            }
            // Only trailing newlines are stripped, e.g. "a\nb\n\n" becomes "a\nb".
            coupon.desc = coupon.desc.replaceFirst("\n+$", "");
            dataResult.add(coupon);
        }
        return dataResult;
    }

    @Override
    public void mineCouponNetworkFailure(BaseNetwork.State state, Map<String, Object> userInfo) {
        String pg = mNetworkParams.get("pg");
        // For example, a failed request for pg "3" sets it back to "2", so the next getMoreData
        // requests page 3 again; page 1 is never decremented.
        int i = pg.isEmpty() ? 1 : Integer.parseInt(pg);
        if (i != 1) {
            mNetworkParams.put("pg", String.valueOf(i - 1));
        }
        if (this.mCallback != null) {
            // ServerError is reported the same way as CannotConnect, and states not listed here
            // produce no callback.
            switch (state) {
                case Cancelled:
                    mCallback.dataDidChanged(false, CallbackType.NetworkCancelled, userInfo);
                    break;
                case ServerError:
                case CannotConnect:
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
        mNetworkParams.put("pg", "1");
        requestData();
    }

    @Override
    public void getMoreData() {
        if (mData.isEmpty() || !mDataHasMore) {
            return;
        }

        String pg = mNetworkParams.get("pg");
        int i = pg.isEmpty() ? 1 : Integer.parseInt(pg);
        mNetworkParams.put("pg", String.valueOf(i + 1));
        requestData();
    }

    @Override
    protected void requestData() {
        super.requestData();
        MineCouponNetwork network = new MineCouponNetwork();
        network.setCallback(this);
        network.request(mNetworkParams);
        // The request is kept in mNetwork after it has been started.
        mNetwork = network;
    }
}

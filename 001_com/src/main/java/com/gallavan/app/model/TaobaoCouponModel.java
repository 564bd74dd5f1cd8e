/*
 * Collects coupons for one product through three chained requests. requestCouponInfoURL fetches
 * pairs of coupon and info URLs; each complete pair starts an OtherAPINetwork call on the info
 * URL, and each non-empty reply from that starts a detail request whose data becomes a Coupon. The
 * coupon URL rides along as "_coupon_url" in the user-info map attached to the requests, and it is
 * copied into Coupon.url when the detail arrives. Every request started is kept in mNetworks so
 * that a new lookup or cancelAllRequests can cancel it, and the Callback is told after each coupon
 * is inserted into the sorted mCoupons.
 */
package com.gallavan.app.model;

import com.gallavan.app.network.BaseNetwork;
import com.gallavan.app.network.OtherAPINetwork;
import com.gallavan.app.network.TaobaoCouponDetailNetwork;
import com.gallavan.app.network.TaobaoCouponURLNetwork;
import com.gallavan.app.tool.GWDLog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaobaoCouponModel implements TaobaoCouponURLNetwork.Callback, OtherAPINetwork.Callback, TaobaoCouponDetailNetwork.Callback {

    /**
     * Fields default to 0 and empty strings; copy leaves url empty, and the caller fills it from
     * the request's user-info map.
     */
    public static class Coupon {
        public double amount = 0;
        public double startFee = 0;
        public String msg = "";
        public String startTime = "";
        public String endTime = "";
        public String url = "";

        public static Coupon copy(TaobaoCouponDetailNetwork.CouponDetail data) {
            Coupon coupon = new Coupon();
            coupon.amount = data.amount;
            coupon.startFee = data.startFee;
            coupon.msg = data.msg;
            coupon.startTime = data.startTime;
            coupon.endTime = data.endTime;
            return coupon;
        }
    }

    public interface Callback {
        void onTaobaoCouponsChange();
    }

    private String mProductID;
    private List<Coupon> mCoupons = new ArrayList<>();
    private Callback mCallback;
    /**
     * Holds every request started for the current product, so all of them can be cancelled; it is
     * emptied by cancelAllRequests.
     */
    private List<BaseNetwork> mNetworks = new ArrayList<>();

    //======================TaobaoCouponDetailNetwork.Callback=========================//

    @Override
    public void taobaoCouponDetailNetworkSuccess(TaobaoCouponDetailNetwork.Result result, Map<String, Object> map) {
        // Only resultCode 1 with non-null data becomes a coupon; anything else is ignored.
        if (result.resultCode == 1 && result.data != null) {
            this.handleTBCouponDetailNetworkResult(result.data, map);
        }
    }

    @Override
    public void taobaoCouponDetailNetworkFailure(BaseNetwork.State state, Map<String, Object> map) {

    }

    //==========================OtherAPINetwork.Callback=============================//

    @Override
    public void otherApiNetworkSuccess(OtherAPINetwork.Result result, Map<String, Object> map) {

        // The reply's data string is passed on as the "content" option of the detail request; an
        // empty string ends the chain for that coupon.
        if (!result.data.isEmpty()) {
            this.requestCouponDetailData(result.data, map);
        }


    }

    @Override
    public void otherApiNetworkFailure(BaseNetwork.State state, Map<String, Object> map) {

    }

    //=========================TaobaoCouponURLNetwork.Callback=====================//

    @Override
    public void taobaoCouponURLNetworkSuccess(TaobaoCouponURLNetwork.Result result, Map<String, Object> map) {
        if (result.resultCode == 1 && result.data != null && !result.data.isEmpty()) {
            for (TaobaoCouponURLNetwork.CouponURL couponURL : result.data) {

                // A pair missing either URL is skipped, and the other pairs are still requested.
                if (!couponURL.couponUrl.isEmpty() && !couponURL.infoUrl.isEmpty()) {
                    this.requestOtherData(couponURL.infoUrl, couponURL.couponUrl);
                }

            }
        }
    }

    @Override
    public void taobaoCouponURLNetworkFailure(BaseNetwork.State state, Map<String, Object> map) {

    }

    // Inserts the coupon keeping the list ordered by amount, then by start fee
    private synchronized void handleTBCouponDetailNetworkResult(TaobaoCouponDetailNetwork.CouponDetail data, Map<String, Object> map) {
        // The method is synchronized, so coupons arriving from several detail replies are inserted
        // into mCoupons one at a time.
        Coupon coupon = Coupon.copy(data);

        if (map != null && map.containsKey("_coupon_url")) {
            coupon.url = (String)map.get("_coupon_url");
        }

        boolean hasAdded = false;

        // Finds the first item with a larger amount, or the same amount and a larger start fee,
        // and inserts before it. With [5/50, 10/100] (amount/fee), a new 10/80 goes to index 1,
        // giving [5/50, 10/80, 10/100]; a second 10/100 goes after the existing one.
        for (int i = 0 ;i < mCoupons.size(); i++) {

            Coupon item = mCoupons.get(i);
            if (coupon.amount < item.amount) {
                mCoupons.add(i, coupon);
                hasAdded = true;
                break;
            } else if (coupon.amount == item.amount) {
                if (coupon.startFee < item.startFee) {

                    mCoupons.add(i, coupon);
                    hasAdded = true;
                    break;
                }
            }
        }

        // A coupon not less than every item in the list is appended at the end.
        if (!hasAdded) {
            mCoupons.add(coupon);
        }

        if (mCallback != null) {
            mCallback.onTaobaoCouponsChange();
        }
    }

    private void requestCouponDetailData(String coupon, Map<String, Object> map) {
        // mProductID is set only by requestCouponInfoURL, so detail requests are skipped until a
        // lookup has started.
        if (mProductID == null || mProductID.isEmpty()) {
            return;
        }

        TaobaoCouponDetailNetwork network = new TaobaoCouponDetailNetwork();
        network.setCallback(this);
        network.setUserInfo(map);

        Map<String, String> options = new HashMap<>();
        options.put("content", coupon);
        options.put("dp_id", mProductID);
        network.request(options);

        mNetworks.add(network);
    }

    // Splits the info URL into base URL, path and query parameters for the request
    private void requestOtherData(String url, String couponURL) {
        OtherAPINetwork network = new OtherAPINetwork();
        network.setCallback(this);
        Map<String, Object> info = new HashMap<>();
        info.put("_coupon_url", couponURL);
        network.setUserInfo(info);

        GWDLog.i("TaobaoCouponModel", url);

        try {
            URL parseUrl = new URL(url);
            String baseUrl = parseUrl.getProtocol() + "://" + parseUrl.getHost();

            String tmp = "";
            if (parseUrl.getPath() != null) {
                tmp = parseUrl.getPath();
            }
            String path = tmp;

            // A single-segment path such as /c.do has its last slash at index 0, so baseUrl gets
            // no trailing slash and the path is just stripped to c.do.
            if (tmp.lastIndexOf("/") > 0) {
                baseUrl += tmp.substring(0, tmp.lastIndexOf("/")) + "/";
                path = tmp.substring(tmp.lastIndexOf("/"));
            }
            if (path.startsWith("/")) {
                path = path.replaceFirst("^/", "");
            }

            String tmp2 = "";
            if (parseUrl.getQuery() != null) {
                tmp2 = parseUrl.getQuery();
            }
            String query = tmp2;

            GWDLog.i("TaobaoCouponModel", "base url: " + baseUrl + "  path: " + path + "  query: " + query);

            Map<String, String> map = new HashMap<>();
            if (!query.isEmpty()) {
                // "k=v" maps k to v, a bare "k" maps to "", "=v" is skipped for its empty key, and
                // "k=a=b" keeps only "a". A repeated key keeps its last value, and values are
                // passed as they appear in the URL.
                String[] querys = query.split("&");
                for (String pair : querys) {
                    String[] kv = pair.split("=");
                    String k = "";
                    String v = "";
                    if (kv.length >= 1) {
                        k = kv[0];
                    }
                    if (kv.length >= 2) {
                        v = kv[1];
                    }

                    if (!k.isEmpty()) {
                        map.put(k, v);
                    }

                }
            }

            network.request(baseUrl, path, map);

            // Added only after a successful parse; a malformed URL sends nothing and tracks
            // nothing.
            mNetworks.add(network);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

    }

    /**
     * A new product empties the coupon list without notifying the callback, and cancels every
     * tracked request before the first request of the new chain is sent.
     */
    public void requestCouponInfoURL(String productID) {

        if (productID != null && !productID.isEmpty()) {
            mProductID = productID;

            if (!mCoupons.isEmpty()) {
                mCoupons.clear();
            }

            this.cancelAllRequests();

            TaobaoCouponURLNetwork network = new TaobaoCouponURLNetwork();
            network.setCallback(this);

            Map<String, String> options = new HashMap<>();
            options.put("dp_id", mProductID);
            network.request(options);

            mNetworks.add(network);
        }
    }

    public void cancelAllRequests() {
        // Cancels each tracked request, then forgets them all, so a later call finds the list
        // empty.
        for (BaseNetwork network : mNetworks) {
            network.cancel();
        }

        if (!mNetworks.isEmpty()) {
            mNetworks.clear();
        }
    }

    /**
     * Returns the live list, not a copy, so later insertions show up in it.
     */
    public List<Coupon> getCoupons() {
        return mCoupons;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }
}

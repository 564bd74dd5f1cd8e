/*
 * Holds a product's points-rebate figures and works out which exchange state a signed-in user is
 * in. postsCostRebatePrepare and requestRebateExpandCheck ask the task service, found through
 * GoRouter, for data, write it into this instance's fields, then notify a Callback. getState,
 * getState1, distance, getMax and getCurrentPrice derive display values from price, expand, value,
 * pointPrice, before_ex, before, cost and url. Once an exchange url is set, later prepare calls
 * and their pending results leave the instance unchanged. Only some fields cross a Parcel; the
 * rest come back as defaults.
 */
package com.gallavan.app.enty;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.gallavan.core.AppManager;
import com.gallavan.core.router.task.ITaskService;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.router.user.IUserService;
import com.dalrarix.router.GoRouter;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class Rebate implements Parcelable {
    /**
     * Results of getState1; it also returns 0, which is none of these, when expand is not
     * positive.
     */
    public final static int None = 1;
    public final static int NotMin = 2;
    public final static int MoreMax = 3;
    public final static int Middle = 4;

    /**
     * Results of getState; STATE_LIMIT_EXPAND is returned whenever expand is not positive.
     */
    public static final int STATE_EXPANDED = 4;
    public static final int STATE_GO_TASK_CENTER = 2;
    public static final int STATE_LIMIT_EXPAND = 1;
    public static final int STATE_LIMIT_LINK = 3;
    public static final int STATE_NONE = 0;

    public static final Creator<Rebate> CREATOR = new Creator<Rebate>() {
        @Override
        public Rebate createFromParcel(Parcel parcel) {
            return new Rebate(parcel);
        }

        @Override
        public Rebate[] newArray(int size) {
            return new Rebate[size];
        }
    };
    private static final String TAG = "Rebate";
    /**
     * Kept as a Double so null means not yet received; getBeforeEx maps null and non-positive
     * values to 0.
     */
    private Double before_ex;
    public void setValue(double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }

    private int before;
    private double value;

    private int cost;
    /**
     * Once-per-instance guards so each show prompt on the task service fires at most once; being
     * transient they are also left out of Gson's toJson output.
     */
    private transient boolean isUploadNotEnoughMin;
    private transient boolean isUploadShowMaxPoint;
    private transient boolean isUploadUserAccountPoint;
    private transient boolean isUploadNotSignState;
    public void setBefore(int before) {
        this.before = before;
    }
    public void setBefore_ex(Double before_ex) {
        this.before_ex = before_ex;
    }
    public void setUrlState(int urlState) {
        this.urlState = urlState;
    }

    public int getUrlState() {
        return urlState;
    }

    private int urlState;

    public  interface Callback{
        void onRebateGetDone();
    }

    public void setPremsg(String premsg) {
        this.premsg = premsg;
    }

    public String getPremsg() {
        return premsg;
    }

    private String premsg;

    public void setExpand(double expand) {
        this.expand = expand;
    }

    /**
     * Signed-out users get the callback at once with nothing fetched. The callback is not called
     * when url is empty, an exchange url is already set, the task service is missing, or the
     * service reports an error.
     */
    public void postsCostRebatePrepare(String pid, String url, boolean isScoreCategory, Map<String, String> params, Callback callback) {
        if (!isSignIn()) {
            if (callback != null) {
                callback.onRebateGetDone();
            }
            return;
        }

        // only prepare when a link is given and no exchange url is known yet
        if (TextUtils.isEmpty(url) || !TextUtils.isEmpty(this.url)) {
            return;
        }

        // Copies the caller's map so adding the source key never changes it.
        Map<String, String> currentParams = new HashMap<>();
        if (params != null) {
            currentParams.putAll(params);
        }
        if (isScoreCategory) {
            currentParams.put("source", "fanli_set");
        }


        ITaskService service = GoRouter.getInstance().getService(ITaskService.class);
        if (service != null) {
            service.pointsCostRebatePrepare(null, url, remsg, currentParams, new ITaskService.OnPointsCostPrepareListener() {
                @Override
                public void onPrepareComplete(ITaskService.PointCostPrepare pointCostPrepare, Exception e) {
                    GWDLoger.d(TAG, "onProductCouponChanged  onPrepareComplete: ");

                    // Re-checks url because an exchange url may have been set while the request
                    // was pending; in that case the result and the callback are dropped.
                    if (e == null && TextUtils.isEmpty(Rebate.this.url)) {
                        Rebate.this.before = pointCostPrepare.getBefore();
                        Rebate.this.before_ex = pointCostPrepare.getBeforeEx();
                        double rebate = pointCostPrepare.getdRebateValue();
                        int cost = pointCostPrepare.getCost();
                        // cost is only updated for a positive rebate, and pointPrice only when
                        // cost is positive too; value is overwritten on every successful reply,
                        // even with 0.
                        if (rebate > 0) {
                            if (cost > 0) {
                                Rebate.this.setPointPrice(rebate);
                            }

                            Rebate.this.cost = cost;

                        }
                        Rebate.this.value = rebate;
                        if (TextUtils.isEmpty(Rebate.this.url)) {

                            // Shows the prompt for the state computed from the new value;
                            // STATE_LIMIT_EXPAND has no case and shows nothing.
                            switch (getState()) {
                                case Rebate.STATE_GO_TASK_CENTER:
                                    if (!isUploadNotEnoughMin) {
                                        isUploadNotEnoughMin = true;
                                        if (service != null) {
                                            service.showNotEnoughMin(AppManager.shared().sharedContext());
                                        }

                                    }
                                    GWDLoger.d(TAG, "onProductCouponChanged   -1-  onPrepareComplete: 不足最小门槛，需要设置最大_expand");

                                    break;
                                case Rebate.STATE_EXPANDED:
                                    GWDLoger.d(TAG, "onProductCouponChanged bindViewWithData: 大于最低门槛，但不足最大额度");
                                    if (!isUploadUserAccountPoint) {
                                        isUploadUserAccountPoint = true;
                                        if (service != null) {
                                            service.showUserAccountPoint(AppManager.shared().sharedContext());
                                        }

                                    }
                                    break;
                                case Rebate.STATE_LIMIT_LINK:
                                    GWDLoger.d(TAG, "onProductCouponChanged bindViewWithData:大于等于可兑换的最大额度");
                                    if (!isUploadShowMaxPoint) {
                                        isUploadShowMaxPoint = true;
                                        if (service != null) {
                                            service.showMaxPoint(AppManager.shared().sharedContext());
                                        }

                                    }
                                    break;
                            }
                        }
                        if (callback != null) {
                            callback.onRebateGetDone();
                        }
                    }
                }
            });
        }
    }
    /**
     * Counts as signed out when the user service cannot be found.
     */
    private boolean isSignIn() {
        IUserService userService = GoRouter.getInstance().getService(IUserService.class);
        if (userService == null) {
            return false;
        } else {
            return userService.hasLogin();
        }
    }

    /**
     * Signed-out users with a positive expand get the not-signed prompt once, then every
     * signed-out caller gets the callback with no request. On success the use flag, point price
     * and exchange url are set before the callback; on error only isUsePoint is cleared and the
     * callback is not called.
     */
    public void requestRebateExpandCheck(String url, Map<String, String> params, Callback callback) {
        ITaskService service = GoRouter.getInstance().getService(ITaskService.class);
        if (!isSignIn() && getExpand() > 0) {
            if (!isUploadNotSignState) {
                isUploadNotSignState = true;
                if (service != null) {
                    service.showNotSignState(AppManager.shared().sharedContext());
                }

            }
        }
        if (!isSignIn()) {
            if (callback != null) {
                callback.onRebateGetDone();
            }
            return;
        }
        // A missing task service ends the call without the callback.
        if (service == null || !isSignIn()) {
            return;
        }
        service.requestRebateExpandCheck(url, params, new ITaskService.OnRebateExpandCheckCallback() {
            @Override
            public void onRebateExpandCheck(ITaskService.RebateExpandCheck rebateExpandCheck, Exception e) {
                GWDLoger.d(TAG, "onProductCouponChanged ----------------   onRebateExpandCheck: ");
                if (e != null) {
                    setUsePoint(false);
                } else {
                    Rebate.this.setUsePoint(true);
                    Rebate.this.setPointPrice(rebateExpandCheck.rebate);
                    Rebate.this.setUrl(rebateExpandCheck.linkUrl);

                    if (callback != null) {
                        callback.onRebateGetDone();
                    }


                    if (!TextUtils.isEmpty(rebateExpandCheck.linkUrl)) {
                        GWDLoger.d(TAG, "onProductCouponChanged onRebateExpandCheck: 兑换过积分~");
                    }

                }

            }
        });

    }


    /**
     * Upper bound for the point price: price plus expand, or 0 while price is null.
     */
    public double getMax() {

        if (price == null) {
            return 0;
        }
        return addDouble(expand, price);
    }

    /**
     * Adds through BigDecimals built from the decimal strings, so 0.1 plus 0.2 gives 0.3 instead
     * of the binary 0.30000000000000004.
     */
    public static double addDouble(double val1, double val2){
        BigDecimal b1 = new BigDecimal(String.valueOf(val1));
        BigDecimal b2 = new BigDecimal(String.valueOf(val2));

        return b1.add(b2).doubleValue();
    }



    /**
     * Gap shown to the user: the full expand when signed out or in the below-minimum or at-maximum
     * states, value minus price in the between state, else 0. With price 5, expand 10 and value 8
     * the state is STATE_EXPANDED and the result is 3.
     */
    public double distance() {
        if (getExpand() > 0) {
            if (!isSignIn()) {
                return Math.abs(getExpand());
            }

            switch (getState()) {
                case Rebate.STATE_LIMIT_EXPAND:
                    return 0;
                case Rebate.STATE_GO_TASK_CENTER:
                    return Math.abs(getExpand());
                case Rebate.STATE_EXPANDED:
                    return Math.abs(value - price);

                case Rebate.STATE_LIMIT_LINK:
                    return Math.abs(getExpand());
            }
        }

        return 0;
    }

    public double getExpand() {
        return expand;
    }

    /**
     * Points can be used only while no exchange url exists and the prepare step reported a
     * positive cost.
     */
    public boolean isEnAbleUsePoint() {
        if (!TextUtils.isEmpty(this.url)) {
            return false;
        }
        return cost > 0;
    }

    /**
     * With isUsePoint set, returns pointPrice capped at getMax, which may be null; otherwise the
     * plain price, which may also be null.
     */
    public Double getCurrentPrice() {
        if(isUsePoint){
            if(pointPrice!=null&&pointPrice>getMax()){
                return getMax();
            }
            return pointPrice;
        }
        return price;


    }

    public void setUsePoint(boolean usePoint) {
        isUsePoint = usePoint;
    }

    public boolean isUsePoint() {
        return isUsePoint;
    }

    public boolean hasPointPrice() {
        return pointPrice != null && pointPrice > 0;
    }

    /**
     * Null means no point price; getPointPrice reports it as 0 and hasPointPrice as false.
     */
    private Double pointPrice;
    private double expand;
    private boolean isUsePoint;
    private boolean preUse;

    public Rebate() {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    private String url;//专享url



    private Double price;

    public void setPrice(Double objectToDouble) {
        this.price = objectToDouble;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public int getCost() {
        return cost;
    }

    public Double getPointPrice() {

        return pointPrice==null?0:pointPrice;
    }

    public void setPointPrice(Double pointPrice) {
        this.pointPrice = pointPrice;
        // the point price may not exceed the maximum
        double max=this.getMax();
        if(pointPrice!=null&&pointPrice>max){
            this.pointPrice=price;
        }

    }
    public void setPointPriceNew(Double pointPrice) {
        this.pointPrice=pointPrice;

    }

    public Double getPrice() {
        return price;
    }

    public String getPid() {
        return _pid;
    }

    public void setPid(String pid) {
        this._pid = pid;
    }

    private String _pid;

    /**
     * Reads in exactly the order writeToParcel writes, so both must change together. before,
     * before_ex, value, cost, urlState, isUsePoint, preUse and the time fields are not carried and
     * come back as defaults.
     */
    protected Rebate(Parcel in) {
        price = (Double) in.readValue(Double.class.getClassLoader());
        url = in.readString();
        pointPrice = (Double) in.readValue(Double.class.getClassLoader());
        expand = in.readDouble();


        _pid = in.readString();
        remsg = in.readString();
        premsg = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }



    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeValue(price);
        parcel.writeString(url);
        parcel.writeValue(pointPrice);
        parcel.writeDouble(expand);
        parcel.writeString(_pid);
        parcel.writeString(remsg);
        parcel.writeString(premsg);
    }

    /**
     * Compares the server value against price and against price plus expand. With price 5 and
     * expand 10: value 20 gives STATE_LIMIT_LINK, value 3 gives STATE_GO_TASK_CENTER, value 8
     * gives STATE_EXPANDED. price must be set when expand is positive, since it is unboxed here.
     */
    public int getState() {
        Log.d(TAG, "getState: Expand:" + expand+",value="+value+",price="+price+","+before_ex);
        if (expand > 0) {

            if(value >= price + expand){
                Log.d(TAG, "aa: 超过最大兑换"+ value +","+ price +","+ expand);
                return Rebate.STATE_LIMIT_LINK;
            }else if(value<= price){
                Log.d(TAG, "aa: 小于最小兑换"+ value +","+ price );
                return STATE_GO_TASK_CENTER;
            }else{
                Log.d(TAG, "aa: 大于最小值且小于最大兑换");
                return Rebate.STATE_EXPANDED;
            }

        }

        Log.d(TAG, "aa: 无");
        return STATE_LIMIT_EXPAND;
    }

    public double getBeforeEx() {
        if (before_ex == null) {
            return 0;
        }

        if (before_ex > 0) {
            return this.before_ex;
        } else {
            return 0;
        }

    }

    public int getBefore() {
        return before;
    }

    /**
     * Checked in order: an exchange url gives Middle. Then, for a positive expand, beforeEx
     * reaching expand at whole-hundredth precision gives None (expand 2.5 and beforeEx 2.5 compare
     * 250 with 250). A positive beforeEx with before 0 also gives None, no beforeEx and no cost
     * gives NotMin, and anything else gives MoreMax.
     */
    public int getState1() {

        if (!TextUtils.isEmpty(url)) {
            return Rebate.Middle;
        }

        if (expand > 0) {
            double beforeEx = getBeforeEx();
            if ((int) (beforeEx * 100) >= (int) (expand * 100)) {
                return Rebate.None;
            } else if (beforeEx > 0 && before == 0) {
                return Rebate.None;
            } else if (beforeEx == 0 && cost == 0) {
                return Rebate.NotMin;
            } else {
                return Rebate.MoreMax;
            }
        }


        return 0;
    }

    private String startTime, endTime, remsg;

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public  void setEndTime(String endTime) {
        this.endTime = endTime;
    }


    public void setPreUse(boolean preUse) {
        this.preUse = preUse;
    }

    public boolean isPreUse() {
        return preUse;
    }

    public String getRemsg() {
        return remsg;
    }

    public void setRemsg(String remsg) {
        this.remsg = remsg;
    }

    /**
     * Logs the JSON on every call; the transient flags are not included.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        String json = gson.toJson(this);
        GWDLoger.d("Rebate is " + json);
        return json;
    }
}

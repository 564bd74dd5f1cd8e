/*
 * Drives a coupon screen through three requests: fetching a coupon's details, claiming it for the
 * logged-in user, and checking whether that user already holds it. Claim and check share the
 * single mNetwork slot: take cancels whatever is tracked and replaces it, check does nothing while
 * anything is tracked, and both of their network callbacks clear the slot. Detail requests are not
 * tracked. Each outcome is turned into a CallbackType and forwarded to the Callback if one is set,
 * with the request's userInfo passed through.
 */
package com.gallavan.app.model;

import android.content.Context;

import com.gallavan.app.model.manager.UserManager;
import com.gallavan.app.network.BaseNetwork;
import com.gallavan.app.network.CouponCheckNetwork;
import com.gallavan.app.network.CouponDetailNetwork;
import com.gallavan.app.network.CouponNetwork;
import com.gallavan.app.network.GetCouponNetwork;

import java.util.HashMap;
import java.util.Map;

/**
 * 优惠券详情 Model
 */

public class GetCouponModel implements CouponCheckNetwork.Callback,
        GetCouponNetwork.Callback,
        CouponDetailNetwork.Callback {

    private Context mContext;
    private Callback mCallback;
    private BaseNetwork mNetwork;

    public GetCouponModel(Context context) {
        mContext = context;
    }

    /**
     * Empty or null ids are ignored with no callback. The request is not stored in mNetwork, so
     * take never cancels it and check is not blocked by it.
     */
    public void requestDetail(String couponId) {
        if (couponId == null || couponId.isEmpty())
            return;
        CouponDetailNetwork network = new CouponDetailNetwork();
        network.setCallback(this);
        Map<String, String> param = new HashMap<>();
        param.put("id", couponId);
        network.request(param);
    }

    /**
     * The checks run in order, and each one reports through getCouponDidDone and stops: a missing
     * id gives ParamsInvalid, a logged-out user gives NotLogin. Only after both pass is any
     * tracked request cancelled and replaced.
     */
    public void take(String couponId) {
        if (couponId == null || couponId.isEmpty()) {
            if (mCallback != null) {
                mCallback.getCouponDidDone(false, null, CallbackType.ParamsInvalid, null);
            }
            return;
        }

        if (! UserManager.sharedUserManager(mContext).isLogin()) {
            if (mCallback != null) {
                mCallback.getCouponDidDone(false, null, CallbackType.NotLogin, null);
            }
            return;
        }

        if (mNetwork != null) {
            mNetwork.cancel();
        }

        String userID = UserManager.sharedUserManager(mContext).sharedUser().id;

        GetCouponNetwork getCouponNetwork = new GetCouponNetwork();
        getCouponNetwork.setCallback(this);
        Map<String, String> getCouponNetworkParams = new HashMap<>();
        getCouponNetworkParams.put("quan_id", couponId);
        getCouponNetworkParams.put("people_id", userID);
        getCouponNetwork.request(getCouponNetworkParams);
        // Tracked so that a later check is skipped until getCouponNetworkSuccess or
        // getCouponNetworkFailure clears it.
        mNetwork = getCouponNetwork;
    }

    /**
     * Every early exit is silent: a missing id, a logged-out user or a busy slot gives no
     * callback. A reply reaches the caller only if the user already holds the coupon.
     */
    public void check(String couponId) {
        if (couponId == null
                || couponId.isEmpty())
            return;

        if (!UserManager.sharedUserManager(mContext).isLogin()) {
            // 未登录
            return;
        }

        // check is skipped while any request is tracked, including an earlier take. mNetwork is
        // cleared in the success and failure callbacks.
        if (mNetwork != null) {
            return;
        }

        String userID = UserManager.sharedUserManager(mContext).sharedUser().id;

        CouponCheckNetwork couponCheckNetwork = new CouponCheckNetwork();
        couponCheckNetwork.setCallback(this);
        Map<String, String> checkNetworkParams = new HashMap<>();
        checkNetworkParams.put("quan_id", couponId);
        checkNetworkParams.put("people_id", userID);
        couponCheckNetwork.request(checkNetworkParams);
        mNetwork = couponCheckNetwork;
    }

    @Override
    public void couponDetailNetworkSuccess(CouponDetailNetwork.Result result, Map<String, Object> userInfo) {
        if (result.resultCode == 1 && result.coupon != null) {
            // The coupon's desc is rewritten in place before the caller sees it.
            detectCouponDetailNetworkResultDataIfNeed(result.coupon);
            if (mCallback != null) {
                mCallback.couponDetailDidGotten(true, result.coupon, CallbackType.NetworkSuccess, userInfo);
            }
        } else {
            if (mCallback != null) {
                // A reply without resultCode 1, or without a coupon, is still tagged
                // NetworkSuccess, so callers must check the success flag.
                mCallback.couponDetailDidGotten(false, null, CallbackType.NetworkSuccess, userInfo);
            }
        }
    }

    /**
     * If desc is empty, it is built from arg and range on two labelled lines. Then one trailing
     * newline is dropped, so abc followed by a newline becomes abc.
     */
    private void detectCouponDetailNetworkResultDataIfNeed(CouponNetwork.Coupon coupon) {
        if (coupon.desc.isEmpty()) {
            String desc = "优惠规格：" + coupon.arg + "\n使用范围：" + coupon.range;
            coupon.desc = desc;
        }
        coupon.desc = coupon.desc.replaceFirst("\n$", "");
    }

    @Override
    public void couponDetailNetworkFailure(BaseNetwork.State state, Map<String, Object> userInfo) {
        if (mCallback != null) {
            switch (state) {
                case Cancelled:
                    mCallback.couponDetailDidGotten(false, null, CallbackType.NetworkCancelled, userInfo);
                    break;
                // ServerError is reported to the caller the same way as CannotConnect.
                case ServerError:
                case CannotConnect:
                    mCallback.couponDetailDidGotten(false, null, CallbackType.NetworkCannotConnect, userInfo);
                    break;
                case NoConnection:
                    mCallback.couponDetailDidGotten(false, null, CallbackType.NetworkNoConnection, userInfo);
                    break;
            }
        }
    }

    @Override
    public void getCouponNetworkSuccess(GetCouponNetwork.Result result, Map<String, Object> userInfo) {
        // Cleared before notifying, so the caller can start a check from inside the callback
        // without it being skipped.
        mNetwork = null;
        if (mCallback != null) {
            if (result.resultCode == 1 && result.coupon != null) {
                mCallback.getCouponDidDone(true, result.coupon, CallbackType.NetworkSuccess, userInfo);
            } else if (result.resultCode == -1 ) {
                mCallback.getCouponDidDone(true,  null, CallbackType.Gotted, userInfo);
            } else {
                mCallback.getCouponDidDone(false, null, CallbackType.GetFailure, userInfo);
            }
        }
    }

    @Override
    public void getCouponNetworkFailure(BaseNetwork.State state, Map<String, Object> userInfo) {
        mNetwork = null;
        if (mCallback != null) {
            switch (state) {
                case Cancelled:
                    mCallback.getCouponDidDone(false, null, CallbackType.NetworkCancelled, userInfo);
                    break;
                case ServerError:
                case CannotConnect:
                    mCallback.getCouponDidDone(false, null, CallbackType.NetworkCannotConnect, userInfo);
                    break;
                case NoConnection:
                    mCallback.getCouponDidDone(false, null, CallbackType.NetworkNoConnection, userInfo);
                    break;
            }
        }
    }

    @Override
    public void couponCheckNetworkSuccess(CouponCheckNetwork.Result result, Map<String, Object> userInfo) {
        // Only a true gotted flag notifies the caller; a false flag and couponCheckNetworkFailure
        // produce no callback.
        mNetwork = null;
        // 已经领取过该券
        if (mCallback != null && result.gotted) {
            mCallback.couponDidGotted();
        }
    }

    @Override
    public void couponCheckNetworkFailure(BaseNetwork.State state, Map<String, Object> userInfo) {
        mNetwork = null;
    }

    public void setCallback(Callback cb) {
        mCallback = cb;
    }

    /**
     * Constants without a message return null from msg(); the messages are texts shown to the
     * user.
     */
    public enum CallbackType {
        NetworkSuccess,
        NetworkCancelled,
        ParamsInvalid,

        NotLogin("您还没有登录哦～"),
        NetworkNoConnection("网络连接失败，请检查网络。"),
        NetworkCannotConnect("网络连接异常，请重试。"),
        Gotted("您已经领取过了哦，可前往个人中心 - 我的优惠券查看"),
        GetFailure("领券失败，请稍后重试。"),

        ;

        private String msg;
        CallbackType() {}
        CallbackType(String msg) { this.msg = msg; }
        public String msg() { return msg; }
    }

    public interface Callback {
        void couponDetailDidGotten(boolean success, CouponNetwork.Coupon coupon, CallbackType callbackType, Map<String, Object> userInfo);
        void getCouponDidDone(boolean success, GetCouponNetwork.Result.CouponMsg msg, CallbackType callbackType, Map<String, Object> userInfo);
        void couponDidGotted();
    }
}

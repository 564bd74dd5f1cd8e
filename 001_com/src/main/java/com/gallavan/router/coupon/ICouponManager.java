/*
 * Route path for the coupon module's main screen, nested under its manager interface.
 */
package com.gallavan.router.coupon;

public interface ICouponManager {

    /**
     * 优惠券跳转
     */
    interface ICouponPath {
        /**
         * 优惠券主界面
         */
        String TaoCouponActivity = "/coupon/home";
    }
}

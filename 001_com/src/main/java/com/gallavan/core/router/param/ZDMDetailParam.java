/*
 * Detail-page parameters that add a source tab and a promo object to the base detail fields. The
 * constructor pre-fills the buy, coupon and show-coupon event ids with fixed strings, so a param
 * built without setEventId still carries them, while marketEvent stays null. Builder holds one
 * instance, writes its fields directly and returns that same instance from build.
 */
package com.gallavan.core.router.param;

import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.ZDMPromo;

public class ZDMDetailParam extends DetailBaseParam {

    private String fromTab;
    private ZDMPromo zdmPromo;

    /**
     * These three ids apply whenever the builder's setEventId is not called; calling it replaces
     * all four event fields.
     */
    protected ZDMDetailParam() {
        buyEventId = "100005";
        couponEvenId = "100002";
        showCouponEventId = "100009";
    }

    public ZDMPromo getZDMPromo() {
        return zdmPromo;
    }

    public String getFromTab() {
        return fromTab;
    }

    public static final class Builder {

        protected ZDMDetailParam param = new ZDMDetailParam();

        public Builder setFromTask(boolean fromTask) {
            this.param.fromTask = fromTask;
            return this;
        }

        public Builder setTaskId(String taskId) {
            this.param.taskId = taskId;
            return this;
        }

        public Builder setFromPage(String fromPage) {
            this.param.setFromPage(fromPage);
            return this;
        }

        public Builder setProduct(Product product) {
            this.param.setProduct(product);
            return this;
        }

        public Builder setZDMPromo(ZDMPromo promo) {
            this.param.zdmPromo = promo;
            return this;
        }

        public Builder fromTab(String tab) {
            this.param.fromTab = tab;
            return this;
        }

        /**
         * Overwrites the preset ids as well, so passing null for showCouponEventId removes the
         * "100009" default set by the constructor.
         */
        public Builder setEventId(String buyEventId, String couponEvenId, String marketEvent, String showCouponEventId) {
            this.param.buyEventId = buyEventId;
            this.param.couponEvenId = couponEvenId;
            this.param.marketEvent = marketEvent;
            this.param.showCouponEventId = showCouponEventId;
            return this;
        }

        public ZDMDetailParam build() {
            return param;
        }
    }
}

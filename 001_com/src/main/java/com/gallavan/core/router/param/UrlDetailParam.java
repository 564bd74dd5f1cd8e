/*
 * Parameters for opening a product detail by URL or by id, recording how the request started (copy
 * action, copy-URL dialog, clip history, tip, task) along with a follow state, a navigator step, a
 * flag and analytics event ids, including four rebate ids. The private constructor leaves Builder
 * as the only way to create one; it writes fields directly, including the protected ones inherited
 * from DetailBaseParam, and returns the same instance from build. Only product is transient here,
 * so the inherited toString also serializes the two Event fields. setFollowState and
 * setQueryUrlHistory stay public, so those two values can still change after build.
 */
package com.gallavan.core.router.param;

import com.gallavan.app.enty.Product;
import com.gallavan.core.common.Event;

public class UrlDetailParam extends DetailBaseParam{

    // 更新成功埋点
    private String setUpdateSuccessEventId;

    private String rebateShowTaoBaoEventId;

    private String rebateLinkTaoBaoEventId;

    private String rebateShowJDEventId;

    private String rebateLinkJDEventId;

    private String url;

    private String id;

    //记录是否点击了 “复制按钮”打开出来的
    private boolean isCopy;

    private boolean isCopyUrl;

    /**
     * Starts at -1 until setNavigatorStep is called; flag below also defaults to -1 and
     * followState to 0.
     */
    private int navigatorStep = -1;

    private boolean isFromCopyUrlDialog;

    private boolean addClipHistory;

    private int flag = -1;

    private int followState = 0;

    private boolean isRestartFollow;

    /**
     * A boxed Boolean that stays null when setFromTip is not called, so unboxing isFromTip() into
     * a boolean then throws NullPointerException.
     */
    private Boolean isFromTip;

    private boolean isQueryUrlHistory = false;

    private Event eventOfHasData;

    private Event eventOfNoData;

    private UrlDetailParam() {
    }

    /**
     * Public, so the history-query flag can still be switched on an instance after build.
     */
    public void setQueryUrlHistory(boolean queryUrlHistory) {
        isQueryUrlHistory = queryUrlHistory;
    }

    public boolean isQueryUrlHistory() {
        return isQueryUrlHistory;
    }

    public boolean isRestartFollow() {
        return isRestartFollow;
    }

    public boolean isCopyUrl() {
        return isCopyUrl;
    }

    /**
     * Reads isCopy, which only Builder.isCopyFunct sets, and only to true.
     */
    public boolean isCopyFunction() {
        return isCopy;
    }

    public boolean isFromCopyUrlDialog() {
        return isFromCopyUrlDialog;
    }

    public boolean isAddClipHistory() {
        return addClipHistory;
    }

    /**
     * The getter drops the "set" prefix that the field name carries; in JSON the value appears
     * under "setUpdateSuccessEventId".
     */
    public String getUpdateSuccessEventId() {
        return setUpdateSuccessEventId;
    }

    public int getNavigatorStep() {
        return navigatorStep;
    }

    public Boolean isFromTip() {
        return isFromTip;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public int getFlag() {
        return flag;
    }

    public int getFollowState() {
        return followState;
    }

    /**
     * Public, so callers can update the follow state on the built object.
     */
    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public String getRebateShowTaoBaoEventId() {
        return rebateShowTaoBaoEventId;
    }

    public String getRebateLinkTaoBaoEventId() {
        return rebateLinkTaoBaoEventId;
    }

    public String getRebateShowJDEventId() {
        return rebateShowJDEventId;
    }

    public String getRebateLinkJDEventId() {
        return rebateLinkJDEventId;
    }

    public Event getEventOfHasData() {
        return eventOfHasData;
    }

    public Event getEventOfNoData() {
        return eventOfNoData;
    }
    public final static class Builder {

        private UrlDetailParam param = new UrlDetailParam();

        public Builder setP(String p) {
            this.param.setP(p);
            return this;
        }

        public Builder setUpdateSuccessEvent(String setUpdateSuccessEventId) {
            this.param.setUpdateSuccessEventId = setUpdateSuccessEventId;
            return this;
        }

        public Builder setFollowState(int followState) {
            this.param.followState = followState;
            return this;
        }

        public Builder setRestartFollow(boolean isRestartFollow) {
            this.param.isRestartFollow = isRestartFollow;
            return this;
        }

        public Builder setFlag(int flag) {
            this.param.flag = flag;
            return this;
        }

        public Builder setUrl(String url) {
            this.param.url = url;
            return this;
        }

        public Builder setFromTask(boolean fromTask) {
            this.param.fromTask = fromTask;
            return this;
        }

        public Builder setFrom(String from) {
            this.param.setFrom(from);
            return this;
        }

        public Builder setTaskId(String taskId) {
            this.param.taskId = taskId;
            return this;
        }

        public Builder setProduct(Product product) {
            this.param.product = product;
            return this;
        }

        /**
         * Passing null keeps the unset state that isFromTip reports as null.
         */
        public Builder setFromTip(Boolean inFromTip) {
            this.param.isFromTip = inFromTip;
            return this;
        }

        public Builder setDpId(String id) {
            this.param.id = id;
            return this;
        }

        public Builder setCopyUrl(boolean copyUrl) {
            this.param.isCopyUrl = copyUrl;
            return this;
        }

        /**
         * Takes no argument and can only turn the flag on; isFromCopyUrlDialog below works the
         * same way.
         */
        public Builder isCopyFunct() {
            this.param.isCopy = true;
            return this;
        }

        public Builder isFromCopyUrlDialog() {
            this.param.isFromCopyUrlDialog = true;
            return this;
        }

        public Builder setAddClipHistory(boolean addClipHistory){
            this.param.addClipHistory = addClipHistory;
            return this;
        }

        public Builder setNavigatorStep(int navigatorStep) {
            this.param.navigatorStep = navigatorStep;
            return this;
        }

        public Builder setQueryUrlHistory(boolean queryUrlHistory) {
            this.param.isQueryUrlHistory = queryUrlHistory;
            return this;
        }

        /**
         * Writes all four inherited event fields, so a null argument clears any value set earlier.
         */
        public Builder setEventId(String buyEventId, String couponEvenId, String marketEvent, String showCouponEventId) {
            this.param.buyEventId = buyEventId;
            this.param.couponEvenId = couponEvenId;
            this.param.marketEvent = marketEvent;
            this.param.showCouponEventId = showCouponEventId;
            return this;
        }

        /**
         * The four arguments go to the four rebate fields in the order their parameter names give:
         * show then link for the first site, show then link for the second.
         */
        public Builder setRebateEvenID(String rebateShowTaoBaoEventId, String rebateLinkTaoBaoEventId, String rebateShowJDEventId, String rebateLinkJDEventId) {
            this.param.rebateShowTaoBaoEventId = rebateShowTaoBaoEventId;
            this.param.rebateLinkTaoBaoEventId = rebateLinkTaoBaoEventId;
            this.param.rebateShowJDEventId = rebateShowJDEventId;
            this.param.rebateLinkJDEventId = rebateLinkJDEventId;
            return this;
        }

        public Builder setFromPage(String fromPage) {
            this.param.fromPage = fromPage;
            return this;
        }

        public Builder setEventOfHasData(Event eventOfHasData) {
            this.param.eventOfHasData = eventOfHasData;
            return this;
        }

        public Builder setEventOfNoData(Event eventOfNoData) {
            this.param.eventOfNoData = eventOfNoData;
            return this;
        }

        public UrlDetailParam build() {
            return param;
        }
    }
}

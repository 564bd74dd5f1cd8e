/*
 * Detail-page parameters that add a title, a URL, a navigator tab, a proxy flag with its
 * description and a raw JSON string to the base detail fields. Builder creates one DetailParam and
 * forwards each call to its setter or field, returning that same instance from build. setUrl is
 * protected, so code outside the package and subclasses sets the URL through Builder.setUrl.
 * setNavigatorTab returns the object under a caller-chosen subtype for chaining.
 */
package com.gallavan.core.router.param;

import com.gallavan.app.enty.Product;

public class DetailParam extends DetailBaseParam {

    private String title;

    private String url;

    private int navigatorTab;

    private String dpid;

    private boolean proxy;
    private String proxyDesc;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Protected, so code outside this package sets the URL only through Builder.setUrl or a
     * subclass.
     */
    protected void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The cast to T is unchecked: the caller picks T, and if the object is not actually a T, a
     * ClassCastException appears where the result is used, not inside this method.
     */
    public <T extends DetailParam> T setNavigatorTab(int navigatorTab) {
        this.navigatorTab = navigatorTab;
        return (T) this;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }

    public int getNavigatorTab() {
        return navigatorTab;
    }

    private String json;

    public boolean isProxy() {
        return proxy;
    }

    public String getProxyDesc() {
        return proxyDesc;
    }

    public static class Builder {

        /**
         * Protected, so a subclass builder can reach the instance; every setter edits it and build
         * returns it without copying.
         */
        protected DetailParam param = new DetailParam();

        public Builder setP(String p) {
            this.param.setP(p);
            return this;
        }

        public Builder setUrl(String url) {
            this.param.setUrl(url);
            return this;
        }

        public Builder setFromPage(String fromPage) {
            this.param.setFromPage(fromPage);
            return this;
        }

        public Builder setTitle(String title) {
            this.param.setTitle(title);
            return this;
        }

        public Builder setProduct(Product product) {
            this.param.setProduct(product);
            return this;
        }

        /**
         * Forwards a null showCouponEventId, so this overload clears any show-coupon id set
         * earlier on the same builder.
         */
        public Builder setEventId(String buyEventId, String couponEvenId, String marketEvent) {
            setEventId(buyEventId, couponEvenId, marketEvent, null);
            return this;
        }

        public Builder setEventId(String buyEventId, String couponEvenId, String marketEvent, String showCouponEventId) {
            this.param.buyEventId = buyEventId;
            this.param.couponEvenId = couponEvenId;
            this.param.marketEvent = marketEvent;
            this.param.showCouponEventId = showCouponEventId;
            return this;
        }

        /**
         * Sets the flag and its description together; passing false still overwrites proxyDesc
         * with the given text.
         */
        public Builder setProxy(boolean proxy, String proxyDesc) {
            this.param.proxy = proxy;
            this.param.proxyDesc = proxyDesc;
            return this;
        }

        public DetailParam build() {
            return param;
        }

    }
}

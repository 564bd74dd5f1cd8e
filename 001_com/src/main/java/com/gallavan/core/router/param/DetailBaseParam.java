/*
 * Abstract base for the parameters of product detail pages: the source page, analytics event ids,
 * task flags, a free "from" string and the product itself. Subclass builders write the protected
 * fields directly rather than through setters. toString serializes with a fresh Gson and, unlike
 * Param.toString, writes no debug log.
 */
package com.gallavan.core.router.param;

import com.google.gson.Gson;
import com.gallavan.app.enty.Product;

public abstract class DetailBaseParam extends Param {

    protected String fromPage;
    protected String buyEventId;
    protected String couponEvenId;
    protected String marketEvent;
    protected String showCouponEventId;
    protected String taskId;
    protected boolean fromTask;
    private String from;

    public String getShowCouponEventId() {
        return showCouponEventId;
    }

    public String getTaskId() {
        return taskId;
    }

    public boolean isFromTask() {
        return fromTask;
    }

    /**
     * Marked transient, so Gson leaves it out of toString output and a param rebuilt from that
     * JSON has a null product.
     */
    protected transient Product product;

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    protected DetailBaseParam() {
    }

    public String getBuyEventId() {
        return buyEventId;
    }

    public String getCouponEvenId() {
        return couponEvenId;
    }

    /**
     * The getter name differs from the field; in JSON the value appears under "marketEvent".
     */
    public String getMarketEventId() {
        return marketEvent;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFrom(){
        return from;
    }

    public String getFromPage() {
        return fromPage;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}

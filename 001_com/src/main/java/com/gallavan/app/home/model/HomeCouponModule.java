/*
 * Holds one home coupon section: a title, a subtitle, its product list and a from tag that names
 * its source.
 */
package com.gallavan.app.home.model;

import java.util.List;

public class HomeCouponModule {
    private String title;
    private String sub;
    private List<HomeCouponProduct> products;
    private String from;

    /**
     * The values "9.9" and "bang" match the tags GWDHomeTabProvider gives modules built from its
     * nine2 and bang sections. Any other tag, or a null tag, makes both checks false.
     */
    public boolean from9P9(){
        return "9.9".equals(getFrom());
    }
    public boolean fromBang(){
        return "bang".equals(getFrom());
    }

    public String getFrom() {
        return from;
    }

    public List<HomeCouponProduct> getProducts() {
        return products;
    }

    public String getSub() {
        return sub;
    }

    public String getTitle() {
        return title;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setProducts(List<HomeCouponProduct> products) {
        this.products = products;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

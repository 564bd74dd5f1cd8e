/*
 * HotWoolProduct tagged "withinTen" whose toString returns its title.
 */
package com.gallavan.app.home.model;

@Deprecated
public class NinePointNineProduct extends HotWoolProduct {
    public NinePointNineProduct(String dp_id) {
        super(dp_id);

        this.from = "withinTen";
    }

    @Override
    public String toString() {
        return this.title;
    }
}

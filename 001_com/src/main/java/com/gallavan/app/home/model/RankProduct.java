package com.gallavan.app.home.model;

import com.gallavan.app.enty.QWProduct;

/**
 * A product of the copy-link rank list: a shop-around product with the line of text that says why
 * it is on the list.
 */
public class RankProduct extends QWProduct {

    private String desc;

    public RankProduct(String id) {
        super(id);
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}

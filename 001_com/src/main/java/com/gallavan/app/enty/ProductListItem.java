package com.gallavan.app.enty;

import com.gallavan.core.model.FilterItem;

/**
 * A row of a product list: a product, or (product null) a group of keywords placed among the
 * products.
 */
public class ProductListItem {

    private final Product product;

    private final FilterItem keyWord;

    public ProductListItem(Product product, FilterItem keyWord) {
        this.product = product;
        this.keyWord = keyWord;
    }
}

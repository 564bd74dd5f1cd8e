package com.gallavan.app.detail.adapter;

import android.widget.TextView;

import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Product;

/**
 * Binding adapters of a product row: its shop (the site's name) and its info (the title).
 */
public class ProductBindingAdapter {

    public static void setMarket(TextView view, Market market) {
        view.setText(market == null ? null : market.getSiteName());
    }

    public static void bindMarket(TextView view, Market market) {
        setMarket(view, market);
    }

    public static void bindProductInfo(TextView view, Product product) {
        view.setText(product == null ? null : product.getTitle());
    }
}

package com.gallavan.app.detail.adapter;

import android.widget.TextView;

import com.gallavan.app.enty.Market;

/**
 * Binding adapter of a product row's shop: the site's name.
 */
public class ProductBindingAdapter {

    public static void setMarket(TextView view, Market market) {
        view.setText(market == null ? null : market.getSiteName());
    }

    public static void bindMarket(TextView view, Market market) {
        setMarket(view, market);
    }
}

package com.gallavan.app.common.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gallavan.app.enty.Product;
import com.gallavan.core.util.BindingUtils;
import com.gallavan.core.view.flow.FlowLayout;

/**
 * Binding adapters of a product row's texts: title, recommendation, comment count and tags.
 */
public class WidgetBindingAdapter {

    public static void bindTitle(TextView view, Product product) {
        view.setText(product == null ? null : product.getTitle());
    }

    /**
     * A brand sale row's product name (its title view shows only a group title), hidden when there is none.
     */
    public static void setPromo(TextView view, Product product) {
        String text = product == null ? null : product.getTitle();
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public static void bindInfo(TextView view, Product product) {
        view.setText(product == null ? null : product.getReviewCountString());
    }

    public static void setTags(FlowLayout view, Product product) {
        BindingUtils.bindPromoTags(view, product == null ? null : product.getCurrentPromoInfos());
    }

    public static void bindTexts(FlowLayout view, Product product) {
        setTags(view, product);
    }
}

/*
 * Connects a trade page's layout to its activity: the state page view and app bar are found by id
 * in source and stored in the activity's fields, and the back view gets a debounced click
 * listener.
 */
package com.gallavan.app.detail.activity.products;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.gallavan.app.detail.R$id;
import com.gallavan.core.view.StatePageView;

import bindutil.DebouncedClickListener;
import bindutil.ViewFinder;

public class ProductsTradeActivity_ViewBinding implements Unbinder {
    @UiThread
    public ProductsTradeActivity_ViewBinding(final ProductsTradeActivity activity, View source) {
        activity.statePageView = ViewFinder.findViewAsType(source, R$id.state_page_view, "field 'statePageView'", StatePageView.class);
        activity.appBar = ViewFinder.findView(source, R$id.appbar, "field 'appBar'");
        // The back view is not stored; each tap that reaches doClick calls the activity's
        // onClickBack.
        ViewFinder.findView(source, R$id.back, "method 'onClickBack'").setOnClickListener(new DebouncedClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClickBack();
            }
        });
    }

    @Override
    public void unbind() {
    }
}

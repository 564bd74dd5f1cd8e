/*
 * Fills the views of a CategoryCommonActivity from an inflated source view and attaches its click
 * handler. It writes straight into the activity's fields, so those fields cannot be private. Each
 * lookup is given a description of the field or method it serves. The refresh layout is the only
 * view fetched with the optional lookup; the other views use the required one.
 */
package com.gallavan.app.detail.activity.products;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import viewbinding.ButterKnifeUtils;
import viewbinding.ClickListener;

public class CategoryCommonActivity_ViewBinding implements Unbinder {
    @UiThread
    public CategoryCommonActivity_ViewBinding(CategoryCommonActivity target, View source) {
        target.statePageView = ButterKnifeUtils.findRequiredViewAsType(source, R.id.state_page_view, "field 'statePageView'", StatePageView.class);
        target.recyclerView = ButterKnifeUtils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GWDRecyclerView.class);
        target.smartRefreshLayout = ButterKnifeUtils.findOptionalViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'",
                SmartRefreshLayout.class);
        target.mTVTitle = ButterKnifeUtils.findRequiredViewAsType(source, R.id.title, "field 'mTVTitle'", TextView.class);
        target.appBar = ButterKnifeUtils.findRequiredView(source, R.id.appbar, "field 'appBar'");
        View view;
        // The back view is looked up only to attach a listener that calls onClickBack; it is not
        // stored in any field.
        view = ButterKnifeUtils.findRequiredView(source, R.id.back, "method 'onClickBack'");
        view.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
    }

    @Override
    public void unbind() {
    }
}

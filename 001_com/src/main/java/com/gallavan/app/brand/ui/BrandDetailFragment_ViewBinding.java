/*
 * Binds BrandDetailFragment's recycler view, state page and refresh layout fields to views in the
 * inflated layout by id, and throws if any is absent or of the wrong type. ButterKnife.bind in the
 * fragment's initView creates it, and unbind clears nothing, so the fields keep their views.
 */
package com.gallavan.app.brand.ui;

import com.gallavan.app.R;
import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class BrandDetailFragment_ViewBinding implements Unbinder {
    @UiThread
    public BrandDetailFragment_ViewBinding(BrandDetailFragment target, View view) {
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.statePageView = Utils.findRequiredViewAsType(view, R.id.state_page, "field 'statePageView'", StatePageView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(view, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
    }
}

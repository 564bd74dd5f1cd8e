package com.gallavan.app.brand.ui;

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
        target.recyclerView = Utils.findRequiredViewAsType(view, 2131231797, "field 'recyclerView'", RecyclerView.class);
        target.statePageView = Utils.findRequiredViewAsType(view, 2131231924, "field 'statePageView'", StatePageView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(view, 2131231897, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
    }
}

/*
 * Looks up the grid, state page, refresh layout and footer by id and assigns them to the
 * fragment's fields. Each lookup throws if the id is missing or the view has another type. The
 * fragment's own @BindView fields name the same ids.
 */
package com.gallavan.app.home.ui;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallavan.app.R;
import com.gallavan.core.view.ClassicsFooter;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 首页9.9包邮商品
 */
public class GWDTabNinePointNineProductFragment_ViewBinding implements Unbinder {
    private GWDTabNinePointNineProductFragment fragment;

    public GWDTabNinePointNineProductFragment_ViewBinding(GWDTabNinePointNineProductFragment fragment, View viewFinder) {
        this.fragment = fragment;
        // The id must point to a RecyclerView, or the type check in findRequiredViewAsType fails
        // when the view is created.
        fragment.recyclerView = Utils.findRequiredViewAsType(viewFinder, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        fragment.statePageView = Utils.findRequiredViewAsType(viewFinder, R.id.state_page_view, "field 'statePageView'", StatePageView.class);
        fragment.mRefreshLayout = Utils.findRequiredViewAsType(viewFinder, R.id.smartRefreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        fragment.classicsFooter = Utils.findRequiredViewAsType(viewFinder, R.id.classiscFooter, "field 'classicsFooter'", ClassicsFooter.class);
    }

    @Override
    public void unbind() {

    }
}

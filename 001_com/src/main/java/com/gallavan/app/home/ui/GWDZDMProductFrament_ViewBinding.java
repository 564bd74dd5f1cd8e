/*
 * Looks up the list, state page, refresh layout and footer by id and assigns them to the
 * fragment's fields. Each lookup throws if the id is missing or the view has another type.
 */
package com.gallavan.app.home.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallavan.app.R;
import com.gallavan.core.view.ClassicsFooter;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 值得买产品
 */
public class GWDZDMProductFrament_ViewBinding implements Unbinder {
    private GWDZDMProductFrament fragment;

    public GWDZDMProductFrament_ViewBinding(GWDZDMProductFrament fragment, View viewFinder) {
        this.fragment = fragment;
        // The list view must be a GWDRecyclerView, because the fragment calls closeDefaultAnimator
        // on it in initView.
        fragment.recyclerView = Utils.findRequiredViewAsType(viewFinder, R.id.recycler_view, "field 'recyclerView'", GWDRecyclerView.class);
        fragment.statePageView = Utils.findRequiredViewAsType(viewFinder, R.id.state_page_view, "field 'statePageView'", StatePageView.class);
        fragment.smartRefreshLayout = Utils.findRequiredViewAsType(viewFinder, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        fragment.classicsFooter = Utils.findRequiredViewAsType(viewFinder, R.id.classiscFooter, "field 'classicsFooter'", ClassicsFooter.class);
    }

    @Override
    public void unbind() {

    }
}

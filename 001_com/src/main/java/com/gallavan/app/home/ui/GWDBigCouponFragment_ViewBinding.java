/*
 * Connects GWDBigCouponFragment's list, state page, refresh layout and footer fields to views
 * found by id in the inflated layout, and clears them in unbind.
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

public class GWDBigCouponFragment_ViewBinding implements Unbinder {
    private GWDBigCouponFragment target;

  public GWDBigCouponFragment_ViewBinding(GWDBigCouponFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view has a different type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.statePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'statePageView'", StatePageView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.classicsFooter = Utils.findRequiredViewAsType(source, R.id.classiscFooter, "field 'classicsFooter'", ClassicsFooter.class);
  }

  @Override
  public void unbind() {
    GWDBigCouponFragment target = this.target;
    // Calling unbind a second time throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting these to null drops the fragment's references to the views of this layout.
    target.recyclerView = null;
    target.statePageView = null;
    target.smartRefreshLayout = null;
    target.classicsFooter = null;
  }
}

/*
 * Connects BrandOnSaleFragment to a view: the constructor finds each required view by id, checks
 * its type and stores it in the fragment's fields. It keeps the fragment so that unbind can null
 * those fields later.
 */
package com.gallavan.app.brand.ui;

import com.gallavan.app.R;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class BrandOnSaleFragment_ViewBinding implements Unbinder {
  private BrandOnSaleFragment target;

  @UiThread
  public BrandOnSaleFragment_ViewBinding(BrandOnSaleFragment target, View source) {
    this.target = target;
    // Each lookup throws if the id is missing from the layout or the view has another type, naming
    // the field in the message.
    target.statePageView = Utils.findRequiredViewAsType(source, R.id.state_page, "field 'statePageView'", StatePageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.categoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.category_recycler_view, "field 'categoryRecyclerView'", RecyclerView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  /**
   * unbind clears the fields so they no longer hold their views.
   */
  @Override
  @CallSuper
  public void unbind() {
    BrandOnSaleFragment target = this.target;
    // A non-null target marks a live binding, so a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the binding no longer holds the fragment either.
    this.target = null;

    target.statePageView = null;
    target.recyclerView = null;
    target.categoryRecyclerView = null;
    target.appBarLayout = null;
    target.smartRefreshLayout = null;
  }
}

/*
 * Binding for a page layout with a root layout, back button, recycler view and refresh layout;
 * only the root layout is kept as a field, and the other views passed to the constructor are not
 * stored.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.gallavan.core.view.GWDRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class DetailActivityLinkCouponBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  protected DetailActivityLinkCouponBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, ImageView back, GWDRecyclerView recyclerView,
      SmartRefreshLayout smartRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}

/*
 * Abstract data binding for the same-promo product screen that keeps six views as public final
 * fields, filled by the generated subclass through the constructor.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class DetailActivitySamePromoProductBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView promoString;

  @NonNull
  public final GWDRecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final GWDRecyclerView sortRecyclerView;

  @NonNull
  public final StatePageView statePageView;

  /**
   * The back ImageView is accepted but not stored, so callers cannot reach it through this
   * binding.
   */
  protected DetailActivitySamePromoProductBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout rootLayout, ImageView back, TextView promoString,
      GWDRecyclerView recyclerView, SmartRefreshLayout smartRefreshLayout,
      GWDRecyclerView sortRecyclerView, StatePageView statePageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.promoString = promoString;
    this.recyclerView = recyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.sortRecyclerView = sortRecyclerView;
    this.statePageView = statePageView;
  }
}

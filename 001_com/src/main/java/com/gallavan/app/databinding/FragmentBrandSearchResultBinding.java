/*
 * Exposes a RecyclerView, a SmartRefreshLayout and a StatePageView from a layout with no bindable
 * variables; the subclass only resolves these views.
 */
package com.gallavan.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentBrandSearchResultBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView resultRecycler;

  @NonNull
  public final SmartRefreshLayout resultRefreshLayout;

  @NonNull
  public final StatePageView statePage;

  /**
   * The views arrive already resolved, and the subclass passes 0 as the local field count.
   */
  protected FragmentBrandSearchResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView resultRecycler, SmartRefreshLayout resultRefreshLayout,
      StatePageView statePage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.resultRecycler = resultRecycler;
    this.resultRefreshLayout = resultRefreshLayout;
    this.statePage = statePage;
  }
}

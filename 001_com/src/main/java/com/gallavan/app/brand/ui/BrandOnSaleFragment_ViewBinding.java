package com.gallavan.app.brand.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Assigns the fragment's five view fields from source, one per layout id. Unlike the activity
 * binding, it sets no click handlers.
 */
public class BrandOnSaleFragment_ViewBinding implements Unbinder {
  @UiThread
  public BrandOnSaleFragment_ViewBinding(BrandOnSaleFragment target, View source) {
    target.statePageView = Utils.c(source, 2131231924, "field 'statePageView'", StatePageView.class);
    target.recyclerView = Utils.c(source, 2131231797, "field 'recyclerView'", RecyclerView.class);
    target.categoryRecyclerView = Utils.c(source, 2131230921, "field 'categoryRecyclerView'", RecyclerView.class);
    target.appBarLayout = Utils.c(source, 2131230829, "field 'appBarLayout'", AppBarLayout.class);
    target.smartRefreshLayout = Utils.c(source, 2131231897, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  /**
   * unbind releases nothing, so the fields keep their views.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}

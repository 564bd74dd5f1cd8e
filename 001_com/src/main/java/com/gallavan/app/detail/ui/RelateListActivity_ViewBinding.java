/*
 * Binds RelateListActivity's app bar, recycler view, state page and refresh layout fields to views
 * found by id in the source view, and routes back clicks to onClickBack through a debouncing
 * listener. Each lookup is required, so a missing or wrongly typed view makes binding fail.
 */
package com.gallavan.app.detail.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RelateListActivity_ViewBinding implements Unbinder {
  @UiThread
  public RelateListActivity_ViewBinding(RelateListActivity target, View source) {
    target.mAppBar = Utils.findRequiredView(source, R.id.app_bar, "field 'mAppBar'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mStatePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'mStatePageView'", StatePageView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    Utils.findRequiredView(source, R.id.back, "method 'onClickBack'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }
  /**
   * The binding keeps no view references of its own, so unbind has nothing to release.
   */
  @CallSuper
  public void unbind() {}
}

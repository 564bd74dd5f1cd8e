/*
 * Assigns FollowProductListFragment's bound view fields from the inflated layout and clears them
 * again on unbind. Every field except mBottomLayout is required, so a layout missing one of those
 * fails at bind time.
 */
package com.gallavan.app.user.collect.ui.follow;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallavan.app.user.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FollowProductListFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind clears the fields of the same fragment it bound.
   */
  private FollowProductListFragment target;

  @UiThread
  public FollowProductListFragment_ViewBinding(FollowProductListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // Uses a plain findViewById, so the field is null when the layout has no bottom_layout view,
    // which is why toggleEditMode checks it.
    target.mBottomLayout = source.findViewById(R.id.bottom_layout);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mStatePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'mStatePageView'", StatePageView.class);
    target.tvCBAll = Utils.findRequiredViewAsType(source, R.id.cb_all, "field 'tvCBAll'", GWDTextView.class);
    target.tvCBAllStk = Utils.findRequiredViewAsType(source, R.id.cb_all_stk, "field 'tvCBAllStk'", GWDTextView.class);
  }

  /**
   * Clears the bound view fields so they no longer reference the views after unbind.
   */
  @Override
  @CallSuper
  public void unbind() {
    FollowProductListFragment target = this.target;
    target.mRecyclerView = null;
    target.mBottomLayout = null;
    target.mSmartRefreshLayout = null;
    target.mStatePageView = null;
    target.tvCBAll = null;
    target.tvCBAllStk = null;
  }
}

/*
 * Fills FQBFragment's four annotated view fields from the content view passed in, matching each by
 * id. Each lookup throws if the view is missing or is not of the expected type, naming the field
 * in the message. FQBFragment.initView calls ButterKnife.bind before it touches these fields.
 */
package com.gallavan.home.coupon;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FQBFragment_ViewBinding implements Unbinder {
  @UiThread
  public FQBFragment_ViewBinding(FQBFragment target, View source) {
    target. mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target. mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target. statePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'statePageView'", StatePageView.class);
    target. mGWDLoadingLayout = Utils.findRequiredViewAsType(source, R.id.gwd_loading_layout, "field 'mGWDLoadingLayout'", GWDLoadingLayout.class);
  }

  @Override
  public void unbind() {

  }
}

/*
 * Connects the related-list activity to its views. The app bar, recycler view, state page view and
 * refresh layout are found by id in the source and stored in the activity's fields, and taps on
 * the back view call onClickBack through DebouncedClickListener.
 */
package com.gallavan.app.detail.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import viewbinder.DebouncedClickListener;
import viewbinder.ViewFinder;

public class RelateListActivity_ViewBinding implements Unbinder {
  @UiThread
  public RelateListActivity_ViewBinding(RelateListActivity target, View source) {
    target.mAppBar = ViewFinder.findRequiredView(source, R.id.app_bar, "field 'mAppBar'");
    // Typed lookups pass the class each field expects, here RecyclerView, StatePageView and
    // SmartRefreshLayout.
    target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mStatePageView = ViewFinder.findRequiredViewAsType(source, R.id.state_page_view, "field 'mStatePageView'", StatePageView.class);
    target.mSmartRefreshLayout = ViewFinder.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    View view;
    view = ViewFinder.findRequiredView(source, R.id.back, "method 'onClickBack'");
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  /**
   * Does nothing; the fields and the back listener stay set after unbind.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}

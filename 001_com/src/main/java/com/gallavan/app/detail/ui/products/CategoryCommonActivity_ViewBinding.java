/*
 * Binds CategoryCommonActivity's views from the inflated layout and routes the back button to
 * onClickBack through a debouncing listener. Optional lookups leave a field null when the id is
 * absent, while required ones throw, so smartRefreshLayout, appbar and back must be present in
 * every subclass layout. unbind clears nothing.
 */
package com.gallavan.app.detail.ui.products;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CategoryCommonActivity_ViewBinding implements Unbinder {
  @UiThread
  public CategoryCommonActivity_ViewBinding(CategoryCommonActivity target, View source) {
    target.statePageView = Utils.findOptionalViewAsType(source, R.id.state_page_view, "field 'statePageView'", StatePageView.class);
    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GWDRecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.mTVTitle = Utils.findOptionalViewAsType(source, R.id.title, "field 'mTVTitle'", TextView.class);
    target.appBar = Utils.findRequiredView(source, R.id.appbar, "field 'appBar'");
    // The back view is looked up only to attach its click listener and is not stored in a field.
    Utils.findRequiredView(source, R.id.back, "method 'onClickBack'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
  }
}

/*
 * Connects BrandSubCategoryActivity's bound view fields and its back action to the views under a
 * given root view.
 */
package com.gallavan.app.brand.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.R;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class BrandSubCategoryActivity_ViewBinding implements Unbinder {
  @UiThread
  public BrandSubCategoryActivity_ViewBinding(final BrandSubCategoryActivity target, View source) {
    // Each required lookup fails when the id is missing or the view is of another type, so the
    // layout must contain all five of these views.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.statePageView = Utils.findRequiredViewAsType(source, R.id.state_page, "field 'statePageView'", StatePageView.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    View view;
    // The back view is optional, so it is looked up without the required check and wired only when
    // present.
    view = source.findViewById(R.id.back);
    if (view != null) {
      // The debouncing listener drops rapid repeat taps, so onClickBack is not run twice by a
      // quick double tap.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickBack();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}

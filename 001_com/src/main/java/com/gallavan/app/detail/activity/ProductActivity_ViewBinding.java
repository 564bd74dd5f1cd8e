/*
 * Base binding shared by the product detail screens; subclass bindings call this constructor first
 * and then add their own views. Every lookup uses findViewById or findOptionalViewAsType, so a
 * layout may omit any of these ids and leave the matching field null. A click listener is attached
 * only when its view is found, and each one forwards to a handler on the target.
 */
package com.gallavan.app.detail.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.activity.view.DetailBottomLoginLayout;
import com.gallavan.core.view.GWDRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProductActivity_ViewBinding implements Unbinder {
  @UiThread
  public ProductActivity_ViewBinding(ProductActivity target, View source) {
    // Plain findViewById, so mAppBar stays null when the layout has no app_bar.
    target.mAppBar = source.findViewById(R.id.app_bar);
    // recyclerView and mSmartRefreshLayout are optional here, so subclasses that use them without
    // a check need layouts that contain these ids.
    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GWDRecyclerView.class);
    target.mSmartRefreshLayout = Utils.findOptionalViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    View view;
      view = source.findViewById(R.id.collection);
    target.mTVFollow = Utils.castView(view, R.id.collection, "field 'mTVFollow'", TextView.class);
    // The listener is attached only when collection exists; buy, back, menu_icon and share_layout
    // follow the same guard.
    if (view != null) {
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFollowLayout();
      }
    }); }
      view = source.findViewById(R.id.buy);
    target.mTVBuy = Utils.castView(view, R.id.buy, "field 'mTVBuy'", TextView.class);
    if (view != null) {
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBuy();
      }
    }); }
    target.mBottomLoginLayout = Utils.findOptionalViewAsType(source, R.id.detail_bottom_login_layout, "field 'mBottomLoginLayout'", DetailBottomLoginLayout.class);
      view = source.findViewById(R.id.back);
    if (view != null) {
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    }); }
      // onClickMenu receives the clicked view itself, unlike the other handlers bound here.
      view = source.findViewById(R.id.menu_icon);
    if (view != null) {
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMenu(v);
      }
    }); }
      view = source.findViewById(R.id.share_layout);
    if (view != null) {
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShare();
      }
    }); }
  }

  /**
   * Empty, so subclasses inherit an unbind that leaves every field and listener set.
   */
  @Override
  public void unbind() {
  }
}

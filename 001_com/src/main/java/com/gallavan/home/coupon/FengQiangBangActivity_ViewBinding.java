/*
 * Wires FengQiangBangActivity's views and back button from an inflated layout, the work that
 * ButterKnife.bind(this) in that activity sets off. The constructor looks up each id in source and
 * assigns the view to the matching field. findRequiredView and findRequiredViewAsType throw when
 * an id is missing or has the wrong type, and they name the field in the message.
 */
package com.gallavan.home.coupon;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.TabCategoryLayout;

public class FengQiangBangActivity_ViewBinding implements Unbinder {
  @UiThread
  public FengQiangBangActivity_ViewBinding(FengQiangBangActivity target, View source) {
    target.mAppBar = Utils.findRequiredView(source, R.id.appbar, "field 'mAppBar'");
    target.mTopBg = Utils.findRequiredViewAsType(source, R.id.top_bg, "field 'mTopBg'", ImageView.class);
    target.mTabCategoryLayout = Utils.findRequiredViewAsType(source, R.id.tab_category_layout, "field 'mTabCategoryLayout'", TabCategoryLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.statePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'statePageView'", StatePageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    // The debouncing listener drops a click that arrives before the previous one is handled, so a
    // quick double tap calls onClickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  /**
   * Clears nothing, so the target's fields and the back listener stay in place after unbinding.
   */
  @Override
  public void unbind() {

  }
}

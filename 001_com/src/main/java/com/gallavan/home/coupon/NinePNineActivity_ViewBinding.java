/*
 * Assigns NinePNineActivity's app bar, tab layout, pager and state page from source, and hooks the
 * back view to onClickBack. Each lookup throws if the id is absent or the view has another type,
 * and the message names the field. No top background view is bound here.
 */
package com.gallavan.home.coupon;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.TabCategoryLayout;

public class NinePNineActivity_ViewBinding implements Unbinder {
  @UiThread
  public NinePNineActivity_ViewBinding(NinePNineActivity target, View source) {
    target.mAppBar = Utils.findRequiredView(source, R.id.appbar, "field 'mAppBar'");
    target.mTabCategoryLayout = Utils.findRequiredViewAsType(source, R.id.tab_category_layout, "field 'mTabCategoryLayout'", TabCategoryLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.statePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'statePageView'", StatePageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    // Drops a click that arrives before the previous one is handled, so a double tap finishes the
    // activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  /**
   * Clears nothing, so the target's fields keep their views after unbinding.
   */
  @Override
  public void unbind() {

  }
}

/*
 * Connects LowestActivity to its layout. It stores the state page, tab layout, app bar, view pager
 * and expandable category view found in the source view. It also wires the search view to
 * onClickSearch and the back view to onClickBack.
 */
package com.gallavan.app.lowest;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.ExpandCategoryView;
import com.gallavan.core.view.filterview.GWDTabLayout;

import viewbinding.DebouncedClickListener;
import viewbinding.ViewFinder;

public class LowestActivity_ViewBinding implements Unbinder {
  @UiThread
  public LowestActivity_ViewBinding(final LowestActivity target, View source) {
    target.mStatePageView = ViewFinder.findRequiredViewAsType(source, R.id.state_page_view, "field 'mStatePageView'", StatePageView.class);
    target.mTabLayout = ViewFinder.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", GWDTabLayout.class);
    // The app bar is stored as a plain View with no type cast, unlike the other fields here.
    target.mAppBar = ViewFinder.findRequiredView(source, R.id.app_bar, "field 'mAppBar'");
    target.mViewPager = ViewFinder.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mExpandCategoryView = ViewFinder.findRequiredViewAsType(source, R.id.expand_category_view, "field 'mExpandCategoryView'", ExpandCategoryView.class);
    View view;
    // Search and back share one local variable. Each listener calls through the captured target,
    // so reassigning the variable does not affect the listener already set.
    view = ViewFinder.findRequiredView(source, R.id.search, "method 'onClickSearch'");
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSearch();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.back, "method 'onClickBack'");
    view.setOnClickListener(new DebouncedClickListener() {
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

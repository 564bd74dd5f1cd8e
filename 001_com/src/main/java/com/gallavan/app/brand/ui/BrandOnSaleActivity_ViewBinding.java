/*
 * Connects BrandOnSaleActivity to its layout: the constructor finds each required view in the
 * source view, casting where a type is needed, and stores it in the activity's fields. It also
 * attaches click listeners to the back and search views, which call onClickBack and onClickSearch.
 */
package com.gallavan.app.brand.ui;

import com.gallavan.app.R;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.core.view.GWDViewPager;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.TabCategoryLayout;

public class BrandOnSaleActivity_ViewBinding implements Unbinder {
  @UiThread
  public BrandOnSaleActivity_ViewBinding(final BrandOnSaleActivity target, View source) {
    // findRequiredView throws if the id is absent from the layout; the quoted field name is used
    // in that error.
    target.appBar = Utils.findRequiredView(source, R.id.app_bar, "field 'appBar'");
    target.statePageView = Utils.findRequiredViewAsType(source, R.id.state_page, "field 'statePageView'", StatePageView.class);
    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", GWDViewPager.class);
    target.tabCategoryLayout = Utils.findRequiredViewAsType(source, R.id.tab_category_layout, "field 'tabCategoryLayout'", TabCategoryLayout.class);
    View view;
        // DebouncingOnClickListener ignores a second click that arrives before the first has been
        // handled, so a fast double tap runs the method once.
        view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.onClickBack();
          }
        });
        view = Utils.findRequiredView(source, R.id.search, "method 'onClickSearch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.onClickSearch();
          }
        });
      }

  @Override
  @CallSuper
  public void unbind() {
  }
}

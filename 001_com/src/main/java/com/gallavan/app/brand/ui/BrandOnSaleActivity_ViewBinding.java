package com.gallavan.app.brand.ui;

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

/**
 * Binds five fields and the back and search click targets by view id. findRequiredView throws if
 * the layout lacks the id.
 */
public class BrandOnSaleActivity_ViewBinding implements Unbinder {
  @UiThread
  public BrandOnSaleActivity_ViewBinding(final BrandOnSaleActivity target, View source) {
    target.appBar = Utils.findRequiredView(source, 2131230829, "field 'appBar'");
    target.statePageView = Utils.c(source, 2131231924, "field 'statePageView'", StatePageView.class);
    target.bg = Utils.c(source, 2131230866, "field 'bg'", ImageView.class);
    target.viewPager = Utils.c(source, 2131232148, "field 'viewPager'", GWDViewPager.class);
    target.tabCategoryLayout = Utils.c(source, 2131231969, "field 'tabCategoryLayout'", TabCategoryLayout.class);
    View view;
        view = Utils.findRequiredView(source, 2131230862, "method 'onClickBack'");
        // The debouncing listener drops a tap that arrives before the previous one has finished
        // dispatching. This keeps a double tap from calling finish or opening search twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.onClickBack();
          }
        });
        view = Utils.findRequiredView(source, 2131231846, "method 'onClickSearch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.onClickSearch();
          }
        });
      }

  /**
   * Nothing is released; the bound views stay on the target.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}

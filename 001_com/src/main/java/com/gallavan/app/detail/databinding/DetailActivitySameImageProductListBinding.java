package com.gallavan.app.detail.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.gallavan.core.view.StatePageView;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Holds rootLayout, the state page and the pager. The back and indicator views passed to the
 * constructor are not kept (the screen binds them with ButterKnife).
 */
public abstract class DetailActivitySameImageProductListBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final StatePageView statePageView;

  @NonNull
  public final ViewPager viewPager;

  protected DetailActivitySameImageProductListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout rootLayout, ImageView back, MagicIndicator magicIndicator,
      StatePageView statePageView, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.statePageView = statePageView;
    this.viewPager = viewPager;
  }
}

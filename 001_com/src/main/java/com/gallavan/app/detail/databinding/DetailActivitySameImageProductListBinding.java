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
 * Holds only rootLayout. The back, indicator, state page and pager views passed to the constructor
 * are not kept.
 */
public abstract class DetailActivitySameImageProductListBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  protected DetailActivitySameImageProductListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout rootLayout, ImageView back, MagicIndicator magicIndicator,
      StatePageView statePageView, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}

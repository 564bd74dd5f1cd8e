/*
 * Base binding for the brand detail screen. It exposes five of the layout's views as public fields
 * and holds the bindable brand list, which an implementation turns into view state through
 * setBrands(). The constructor receives every view of the layout in a fixed order and keeps only
 * those five.
 */
package com.gallavan.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.gallavan.app.brand.widget.ExpandTextView;
import com.gallavan.app.enty.Brand2;
import com.gallavan.core.view.GWDShadowLayout;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.TabCategoryLayout;
import com.lihang.ShadowLayout;

import java.util.List;

public abstract class ActivityBrandDetailBinding extends ViewDataBinding {
  @NonNull
  public final GWDShadowLayout headerShadow;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final TextView firstBrandName;

  @NonNull
  public final TextView secondBrandName;

  @NonNull
  public final ShadowLayout brandShadow;

  /**
   * Holds the list last passed to setBrands. In ActivityBrandDetailBindingImpl a null list hides
   * the header, just like an empty one.
   */
  @Bindable
  protected List<Brand2> brandList;

  /**
   * Parameter names follow the layout ids, but the fields use other names: linearLayout2 becomes
   * headerContainer, nameCover and nameCoverTwo become firstBrandName and secondBrandName, and
   * titleMaskView becomes brandShadow. The remaining views are accepted but not kept.
   */
  protected ActivityBrandDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbarLayout, ImageView brandCover, ExpandTextView brandDescLabRight,
      View brandDescLineRight, GWDShadowLayout headerShadow, ImageView img, TextView imgName,
      TextView imgNameTwo, LinearLayout linearLayout2, TextView nameCover, TextView nameCoverTwo,
      RecyclerView recyclerList, View statusBar, ShadowLayout titleMaskView, StatePageView tmpInfo,
      TabCategoryLayout tmpTab, TextView title, Toolbar toolbar, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerShadow = headerShadow;
    this.headerContainer = linearLayout2;
    this.firstBrandName = nameCover;
    this.secondBrandName = nameCoverTwo;
    this.brandShadow = titleMaskView;
  }

  public abstract void setBrands(@Nullable List<Brand2> brands);
}

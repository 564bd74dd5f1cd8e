/*
 * Declares the binding contract for a banner block: it exposes the bannerView widget and keeps the
 * bound banner list in the bindable mBanners field, leaving setBanners to a subclass that stores
 * the list and schedules binding.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.gallavan.core.model.Banner;
import com.gallavan.core.view.GWDBannerView;

import java.util.List;

public abstract class DetailItemDetailBannersLayoutBinding extends ViewDataBinding {
  @NonNull
  public final GWDBannerView bannerView;

  @Bindable
  protected List<Banner> mBanners;

  protected DetailItemDetailBannersLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, GWDBannerView bannerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerView = bannerView;
  }

  public abstract void setBanners(@Nullable List<Banner> Banners);
}

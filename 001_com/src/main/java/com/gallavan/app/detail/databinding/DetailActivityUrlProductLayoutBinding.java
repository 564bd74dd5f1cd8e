/*
 * Declares the view references and bindable product for the URL product detail layout, for a
 * subclass to fill from the inflated view tree. It keeps most of its views as fields, including
 * the list, the refresh layout, the state page view and the menu icon. The included bottom layout
 * is stored and registered as a child binding, and setProduct is left to the subclass.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.gallavan.app.detail.widget.HistoryView;
import com.gallavan.app.detail.widget.PriceProtectionTipView;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class DetailActivityUrlProductLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final DetailGallavanBottomLayoutBinding bottomLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final PriceProtectionTipView priceProtectionTipView;

  @NonNull
  public final GWDRecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final StatePageView statePageView;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final GWDTextView titleView;

  @Bindable
  protected QWProduct product;

  protected DetailActivityUrlProductLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout topBar, ImageView backButton,
      DetailGallavanBottomLayoutBinding bottomLayout, ConstraintLayout contentLayout,
      HistoryView historyView, MagicIndicator magicIndicator, ImageView headerImage, View bottomDivider,
      PriceProtectionTipView priceProtectionTipView, GWDRecyclerView recyclerView,
      SmartRefreshLayout refreshLayout, StatePageView statePageView, ImageView menuIcon,
      GWDTextView titleView) {
    // _localFieldCount sizes the base class's table of observed local fields.
    super(_bindingComponent, _root, _localFieldCount);
    // backButton, historyView and headerImage are received but not kept, so they are reachable
    // only through the view tree.
    this.topBar = topBar;
    this.bottomLayout = bottomLayout;
    // Makes the included binding rebind within this binding's passes rather than on its own.
    setContainedBinding(this.bottomLayout);
    this.contentLayout = contentLayout;
    this.magicIndicator = magicIndicator;
    this.bottomDivider = bottomDivider;
    this.priceProtectionTipView = priceProtectionTipView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.statePageView = statePageView;
    this.menuIcon = menuIcon;
    this.titleView = titleView;
  }

  /**
   * Left abstract, so the subclass decides how the product is stored and whether a rebind follows.
   */
  public abstract void setProduct(@Nullable QWProduct product);
}

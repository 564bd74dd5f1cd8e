/*
 * Declares the typed view references and bindable state for the sale-product detail layout, which
 * DetailActivitySaleProductLayoutBindingImpl fills from the inflated view tree. The constructor
 * receives every view the layout exposes but keeps only some as fields. It also stores the
 * included bottom layout and registers it as a child binding. product and indicatorVisible are the
 * data the subclass binds.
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

public abstract class DetailActivitySaleProductLayoutBinding extends ViewDataBinding {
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
  public final GWDTextView titleView;

  @Bindable
  protected QWProduct product;

  /**
   * Written by the subclass's setPriceProtected rather than by a setter of its own name. A null
   * value hides magicIndicator the same way FALSE does.
   */
  @Bindable
  protected Boolean indicatorVisible;

  protected DetailActivitySaleProductLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout topBar, ImageView backButton,
      DetailGallavanBottomLayoutBinding bottomLayout, ConstraintLayout contentLayout,
      HistoryView historyView, MagicIndicator magicIndicator, ImageView menuIcon,
      View bottomDivider, PriceProtectionTipView priceProtectionTipView,
      GWDRecyclerView recyclerView, SmartRefreshLayout smartRefreshLayout, StatePageView statePageView,
      GWDTextView titleView) {
    // _localFieldCount sizes the base class's table of observed local fields; the subclass passes
    // 1, for the included bottom layout.
    super(_bindingComponent, _root, _localFieldCount);
    // backButton, historyView, menuIcon, recyclerView, smartRefreshLayout and statePageView are
    // received but kept in no field, so they are not reachable through this binding.
    this.topBar = topBar;
    this.bottomLayout = bottomLayout;
    // Registers the included binding as a child of this one, so it rebinds within this binding's
    // passes instead of scheduling its own.
    setContainedBinding(this.bottomLayout);
    this.contentLayout = contentLayout;
    this.magicIndicator = magicIndicator;
    this.bottomDivider = bottomDivider;
    this.priceProtectionTipView = priceProtectionTipView;
    this.titleView = titleView;
  }

  /**
   * Implemented by the subclass, which stores the value in product.
   */
  public abstract void setProduct(@Nullable QWProduct product);
}

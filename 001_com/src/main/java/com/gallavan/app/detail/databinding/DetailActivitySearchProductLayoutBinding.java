/*
 * Declares the view references for the search-product detail layout, which its subclass fills from
 * the inflated view tree. The constructor receives each view the layout exposes but keeps six in
 * fields: top bar, included bottom layout, root content layout, indicator, price protection tip
 * and list. The included layout is also registered as a child binding. No bindable data is
 * declared.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.detail.widget.HistoryView;
import com.gallavan.app.detail.widget.PriceProtectionTipView;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class DetailActivitySearchProductLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final DetailGallavanBottomLayoutBinding bottomLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final PriceProtectionTipView priceProtectionTipView;

  @NonNull
  public final RecyclerView recyclerView;

  protected DetailActivitySearchProductLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout topBar, ImageView backButton,
      DetailGallavanBottomLayoutBinding bottomLayout, ConstraintLayout contentLayout,
      HistoryView historyView, MagicIndicator magicIndicator, ImageView menuIcon,
      PriceProtectionTipView priceProtectionTipView, RecyclerView recyclerView,
      SmartRefreshLayout smartRefreshLayout, StatePageView statePageView, GWDTextView titleView) {
    // The subclass passes 1 here, the included bottom layout being its only observed local field.
    super(_bindingComponent, _root, _localFieldCount);
    // backButton, historyView, menuIcon, smartRefreshLayout, statePageView and titleView are
    // received but not retained, so they are reachable only through the view tree.
    this.topBar = topBar;
    this.bottomLayout = bottomLayout;
    // Makes the included binding rebind as part of this binding's passes rather than on its own.
    setContainedBinding(this.bottomLayout);
    this.contentLayout = contentLayout;
    this.magicIndicator = magicIndicator;
    this.priceProtectionTipView = priceProtectionTipView;
    this.recyclerView = recyclerView;
  }
}

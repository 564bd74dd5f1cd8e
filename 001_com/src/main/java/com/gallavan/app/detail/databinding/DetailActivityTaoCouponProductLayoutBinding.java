/*
 * Declares the view references and bindable product for the Tao coupon product detail layout,
 * which its subclass fills from the inflated view tree. It keeps these views as fields: the app
 * bar background, back button, included bottom layout, root content layout, menu icon,
 * statusBarView and title. The included layout is also registered as a child binding.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.gallavan.app.detail.widget.HistoryView;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class DetailActivityTaoCouponProductLayoutBinding extends ViewDataBinding {
  @NonNull
  public final View appBarBackground;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final DetailGallavanBottomLayoutBinding bottomLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final GWDTextView titleView;

  @Bindable
  protected QWProduct product;

  protected DetailActivityTaoCouponProductLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout appBar, View appBarBackground, ImageView backButton,
      DetailGallavanBottomLayoutBinding bottomLayout, ConstraintLayout contentLayout,
      HistoryView historyView, ImageView menuIcon, GWDRecyclerView recyclerView,
      SmartRefreshLayout smartRefreshLayout, StatePageView statePageView, View statusBarView,
      GWDTextView titleView) {
    // The subclass passes 1, for the included bottom layout observed as local field 0.
    super(_bindingComponent, _root, _localFieldCount);
    // appBar, historyView, recyclerView, smartRefreshLayout and statePageView are received but
    // have no field to keep them.
    this.appBarBackground = appBarBackground;
    this.backButton = backButton;
    this.bottomLayout = bottomLayout;
    // Joins the included binding to this binding's rebind passes.
    setContainedBinding(this.bottomLayout);
    this.contentLayout = contentLayout;
    this.menuIcon = menuIcon;
    this.statusBarView = statusBarView;
    this.titleView = titleView;
  }

  /**
   * The subclass stores the value in product.
   */
  public abstract void setProduct(@Nullable QWProduct product);
}

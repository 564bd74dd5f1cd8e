package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;

import com.gallavan.app.enty.QWProduct;

/**
 * Base for the price-history item. It exposes the chart, divider and root layout, and holds the
 * QWProduct that the subclass pushes into the chart.
 */
public abstract class DetailItemProductPriceHistoryBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final com.gallavan.core.view.chart.NewPriceHistoryView chart;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout rootLayout;

  @Bindable
  protected QWProduct priceHistory;

  protected DetailItemProductPriceHistoryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, com.gallavan.core.view.chart.NewPriceHistoryView chart, View divider,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chart = chart;
    this.divider = divider;
    this.rootLayout = rootLayout;
  }

  public abstract void setPriceHistory(@Nullable QWProduct priceHistory);
}

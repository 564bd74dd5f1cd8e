/*
 * Holds the detail_price_history_trend_layout view tree: a ConstraintLayout root, a
 * PriceChartDetailView and a tag view. bind checks the chart first and the tag second, so when
 * both are absent the exception names price_chart_view. inflate always routes through bind, so a
 * returned binding never has a null field.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.activity.view.PriceChartDetailView;

public final class DetailPriceHistoryTrendLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PriceChartDetailView priceChartView;

  @NonNull
  public final View viewTag;

  private DetailPriceHistoryTrendLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull PriceChartDetailView priceChartView, @NonNull View viewTag) {
    this.rootView = rootView;
    this.priceChartView = priceChartView;
    this.viewTag = viewTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailPriceHistoryTrendLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailPriceHistoryTrendLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params from that
    // parent. The explicit addView afterwards is the only step that attaches it.
    View root = inflater.inflate(R.layout.detail_price_history_trend_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailPriceHistoryTrendLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.price_chart_view;
      PriceChartDetailView priceChartView = ViewBindings.findChildViewById(rootView, id);
      if (priceChartView == null) {
        break missingId;
      }

      id = R.id.view_tag;
      View viewTag = ViewBindings.findChildViewById(rootView, id);
      if (viewTag == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout, which matches the return
      // type of getRoot.
      return new DetailPriceHistoryTrendLayoutBinding((ConstraintLayout) rootView, priceChartView,
          viewTag);
    }
    // getResourceName turns the stored id into its package:type/name form; for example, a missing
    // view_tag yields a message ending in id/view_tag.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

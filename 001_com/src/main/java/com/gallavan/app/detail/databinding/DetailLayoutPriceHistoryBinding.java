/*
 * Holds references into the price-history layout, whose LinearLayout root contains a divider and a
 * PriceHistoryTrendLayout. Both inflate overloads end in bind. bind resolves each child once and
 * returns a binding only when both are present; otherwise it throws and names the missing id.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.activity.view.PriceHistoryTrendLayout;

public final class DetailLayoutPriceHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final PriceHistoryTrendLayout priceHistoryTrendLayout;

  private DetailLayoutPriceHistoryBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull PriceHistoryTrendLayout priceHistoryTrendLayout) {
    this.rootView = rootView;
    this.divider = divider;
    this.priceHistoryTrendLayout = priceHistoryTrendLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailLayoutPriceHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailLayoutPriceHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params for the root. Attaching happens below, so
    // attachToParent true needs a non-null parent or addView fails.
    View root = inflater.inflate(R.layout.detail_layout_price_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailLayoutPriceHistoryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and its id is reported.
    int id;
    missingId: {
      View divider;
      id = R.id.divider;
      divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      PriceHistoryTrendLayout priceHistoryTrendLayout;
      id = R.id.price_history_trend_layout;
      priceHistoryTrendLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceHistoryTrendLayout == null) {
        break missingId;
      }

      return new DetailLayoutPriceHistoryBinding((LinearLayout) rootView, divider,
          priceHistoryTrendLayout);
    }
    // Example: with the divider found but the trend layout absent, id still equals
    // R.id.price_history_trend_layout, and getResourceName turns it into the qualified name used
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

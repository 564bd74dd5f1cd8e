/*
 * Holds references into a price-history layout whose LinearLayout root contains a divider and a
 * PriceChartView. Inflating goes through bind, which finds both children once. It either returns a
 * complete binding or throws with the name of the first missing id.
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
import com.gallavan.app.detail.activity.view.PriceChartView;

public final class DetailLayoutPriceHistoryOfZdmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  /**
   * Must be a PriceChartView or a subclass under R.id.price_chart_view. Any other view class there
   * causes ClassCastException at the assignment in bind instead of the missing-view message.
   */
  @NonNull
  public final PriceChartView priceChartView;

  private DetailLayoutPriceHistoryOfZdmBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull PriceChartView priceChartView) {
    this.rootView = rootView;
    this.divider = divider;
    this.priceChartView = priceChartView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailLayoutPriceHistoryOfZdmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailLayoutPriceHistoryOfZdmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the root pick up the parent's layout params,
    // while attaching stays under this method's control.
    View root = inflater.inflate(R.layout.detail_layout_price_history_of_zdm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailLayoutPriceHistoryOfZdmBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and its id is reported.
    int id;
    missingId: {
      View divider;
      id = R.id.divider;
      divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      PriceChartView priceChartView;
      id = R.id.price_chart_view;
      priceChartView = ViewBindings.findChildViewById(rootView, id);
      if (priceChartView == null) {
        break missingId;
      }

      return new DetailLayoutPriceHistoryOfZdmBinding((LinearLayout) rootView, divider,
          priceChartView);
    }
    // id holds whichever lookup failed, so the divider is reported first when both children are
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

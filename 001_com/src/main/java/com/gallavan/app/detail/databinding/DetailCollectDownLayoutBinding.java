/*
 * Binds the three required children of detail_collect_down_layout, one PriceTextView and two
 * GWDTextView, under a LinearLayout root. Inflating, the ordered lookups in bind and the failure
 * on the first missing child follow the same path as the other binding.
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
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;

public final class DetailCollectDownLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PriceTextView priceTextView;

  @NonNull
  public final GWDTextView tvDownInfo;

  @NonNull
  public final GWDTextView tvDownLabel;

  /**
   * Only bind calls this, after all three lookups have returned non-null.
   */
  private DetailCollectDownLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull PriceTextView priceTextView, @NonNull GWDTextView tvDownInfo,
      @NonNull GWDTextView tvDownLabel) {
    this.rootView = rootView;
    this.priceTextView = priceTextView;
    this.tvDownInfo = tvDownInfo;
    this.tvDownLabel = tvDownLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailCollectDownLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailCollectDownLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated LinearLayout comes back; with attachToParent true, a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.detail_collect_down_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks price_text_view, tv_down_info, then tv_down_label; if tv_down_info is absent,
   * tv_down_label is never looked up and the message names tv_down_info.
   */
  @NonNull
  public static DetailCollectDownLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child view, leaves the block with its id kept in "id".
    int id;
    missingId: {
      id = R.id.price_text_view;
      PriceTextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.tv_down_info;
      GWDTextView tvDownInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvDownInfo == null) {
        break missingId;
      }

      id = R.id.tv_down_label;
      GWDTextView tvDownLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDownLabel == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new DetailCollectDownLayoutBinding((LinearLayout) rootView, priceTextView, tvDownInfo,
          tvDownLabel);
    }
    // id holds the failed lookup's id here, because each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the detail_adapter_revealed_system_promo_layout view tree, a ConstraintLayout root holding
 * three required text views, in an object with one typed field per view. Both inflate paths end in
 * bind. bind checks the IDs in the order tv_price, tv_promo_label, tv_promo_tag and creates an
 * instance only when all three are present; otherwise it throws, naming the first absent ID.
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
import com.gallavan.core.view.GWDTextView;

public final class DetailAdapterRevealedSystemPromoLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GWDTextView tvPrice;

  @NonNull
  public final GWDTextView tvPromoLabel;

  @NonNull
  public final GWDTextView tvPromoTag;

  /**
   * Called only from bind, once all three views are known to be non-null.
   */
  private DetailAdapterRevealedSystemPromoLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull GWDTextView tvPrice, @NonNull GWDTextView tvPromoLabel,
      @NonNull GWDTextView tvPromoTag) {
    this.rootView = rootView;
    this.tvPrice = tvPrice;
    this.tvPromoLabel = tvPromoLabel;
    this.tvPromoTag = tvPromoTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes yield no LayoutParams until
   * something adds the root to a container.
   */
  @NonNull
  public static DetailAdapterRevealedSystemPromoLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdapterRevealedSystemPromoLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the returned view is the new root, then adds it by hand
    // when asked. A null parent with attachToParent true fails at addView with
    // NullPointerException.
    View root = inflater.inflate(R.layout.detail_adapter_revealed_system_promo_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAdapterRevealedSystemPromoLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      // Setting id before each lookup lets the error path report the right view. For example, if
      // tv_price is found but tv_promo_label is not, the message names tv_promo_label and
      // tv_promo_tag is never looked up.
      id = R.id.tv_price;
      GWDTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_promo_label;
      GWDTextView tvPromoLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoLabel == null) {
        break missingId;
      }

      id = R.id.tv_promo_tag;
      GWDTextView tvPromoTag = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoTag == null) {
        break missingId;
      }

      // The root is cast only after the three lookups. A root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new DetailAdapterRevealedSystemPromoLayoutBinding((ConstraintLayout) rootView, tvPrice,
          tvPromoLabel, tvPromoTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the detail_price_protection_tip_view_layout tree and exposes five required children, two
 * TextViews and three ImageViews, alongside its ConstraintLayout root. Inflation delegates to
 * bind, which resolves the children in a fixed order (arrow, known, price_protection, sure, text)
 * and stops at the first one that is absent. Callers get either a fully populated binding or a
 * NullPointerException, never a partially bound result.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;

public final class DetailPriceProtectionTipViewLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView known;

  @NonNull
  public final ImageView priceProtection;

  @NonNull
  public final TextView sure;

  /**
   * Typed as ImageView, matching the type that the text lookup in bind resolves to.
   */
  @NonNull
  public final ImageView text;

  private DetailPriceProtectionTipViewLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrow, @NonNull TextView known, @NonNull ImageView priceProtection,
      @NonNull TextView sure, @NonNull ImageView text) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.known = known;
    this.priceProtection = priceProtection;
    this.sure = sure;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailPriceProtectionTipViewLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailPriceProtectionTipViewLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.detail_price_protection_tip_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailPriceProtectionTipViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still
    // holding the id that failed. For example, if sure is absent, arrow, known and
    // price_protection are found first, and the break leaves id equal to R.id.sure.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.known;
      TextView known = ViewBindings.findChildViewById(rootView, id);
      if (known == null) {
        break missingId;
      }

      id = R.id.price_protection;
      ImageView priceProtection = ViewBindings.findChildViewById(rootView, id);
      if (priceProtection == null) {
        break missingId;
      }

      id = R.id.sure;
      TextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      id = R.id.text;
      ImageView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new DetailPriceProtectionTipViewLayoutBinding((ConstraintLayout) rootView, arrow, known,
          priceProtection, sure, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

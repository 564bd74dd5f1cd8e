/*
 * Binds the promo_info_tag_layout tree, a ConstraintLayout root holding a text tag and a coupon
 * image, to typed fields. Inflation runs through bind, which fetches both children by id and
 * throws naming the first one missing. The resulting object only keeps references into that single
 * tree.
 */
package com.wg.module_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.core.view.GWDTextView;
import com.wg.module_core.R;

public final class PromoInfoTagLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GWDTextView tag;

  @NonNull
  public final ImageView tagCoupon;

  private PromoInfoTagLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull GWDTextView tag,
      @NonNull ImageView tagCoupon) {
    this.rootView = rootView;
    this.tag = tag;
    this.tagCoupon = tagCoupon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoInfoTagLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoInfoTagLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only supplies layout params. The explicit addView
    // below does the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.promo_info_tag_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoInfoTagLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // tag is checked before tag_coupon, so if both are absent the error reports tag.
    missingId: {
      id = R.id.tag;
      GWDTextView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.tag_coupon;
      ImageView tagCoupon = ViewBindings.findChildViewById(rootView, id);
      if (tagCoupon == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException rather than
      // the missing-view error.
      return new PromoInfoTagLayoutBinding((ConstraintLayout) rootView, tag, tagCoupon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

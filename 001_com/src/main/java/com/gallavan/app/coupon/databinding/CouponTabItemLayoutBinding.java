/*
 * Wraps the coupon tab item layout: a ConstraintLayout root holding a divider view and a
 * GWDTextView title. inflate and bind work as a pair, with inflate producing the view tree and
 * bind finding both children by ID before the private constructor stores them.
 */
package com.gallavan.app.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.coupon.R;
import com.gallavan.core.view.GWDTextView;

public final class CouponTabItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so callers can use only View methods, such as changing visibility,
   * without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final GWDTextView title;

  private CouponTabItemLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull GWDTextView title) {
    this.rootView = rootView;
    this.divider = divider;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponTabItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponTabItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout's root; a true attachToParent requires a
    // non-null parent for the addView call.
    View root = inflater.inflate(R.layout.coupon_tab_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponTabItemLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // divider is looked up first, so when both views are missing the error names divider rather
    // than title.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CouponTabItemLayoutBinding((ConstraintLayout) rootView, divider, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

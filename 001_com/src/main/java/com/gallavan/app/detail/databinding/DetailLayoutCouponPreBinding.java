/*
 * Binds the views of the detail_layout_coupon_pre layout to typed public fields so callers reach
 * them without their own lookups. Both inflate overloads build the view tree and pass it to bind.
 * bind resolves eleven child ids in a fixed order, casts the root to LinearLayout and hands the
 * results to the private constructor. A binding therefore exists only when every listed view was
 * found; otherwise bind throws. getRoot returns the outer LinearLayout.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

public final class DetailLayoutCouponPreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView couponGo;

  @NonNull
  public final GWDTextView couponValue;

  @NonNull
  public final GWDTextView desc;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  /**
   * Child with id root inside the layout; it is not the outer view that getRoot returns, so keep
   * the two apart when editing.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final GWDTextView sym;

  @NonNull
  public final AppCompatTextView tvStartTime;

  @NonNull
  public final View view;

  private DetailLayoutCouponPreBinding(@NonNull LinearLayout rootView, @NonNull ImageView couponGo,
      @NonNull GWDTextView couponValue, @NonNull GWDTextView desc, @NonNull View divider1,
      @NonNull View divider2, @NonNull Guideline guideline1, @NonNull Guideline guideline2,
      @NonNull ConstraintLayout root, @NonNull GWDTextView sym,
      @NonNull AppCompatTextView tvStartTime, @NonNull View view) {
    this.rootView = rootView;
    this.couponGo = couponGo;
    this.couponValue = couponValue;
    this.desc = desc;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.root = root;
    this.sym = sym;
    this.tvStartTime = tvStartTime;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailLayoutCouponPreBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailLayoutCouponPreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from the parent
    // while leaving attachment to the next step; attachToParent true needs a non-null parent
    // because addView is called on it.
    View root = inflater.inflate(R.layout.detail_layout_coupon_pre, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailLayoutCouponPreBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Only the error message depends on this order: with both desc and sym absent, the exception
    // names desc because it is checked first.
    missingId: {
      id = R.id.coupon_go;
      ImageView couponGo = ViewBindings.findChildViewById(rootView, id);
      if (couponGo == null) {
        break missingId;
      }

      id = R.id.coupon_value;
      GWDTextView couponValue = ViewBindings.findChildViewById(rootView, id);
      if (couponValue == null) {
        break missingId;
      }

      id = R.id.desc;
      GWDTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.sym;
      GWDTextView sym = ViewBindings.findChildViewById(rootView, id);
      if (sym == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      AppCompatTextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a LinearLayout; any other root type fails
      // here with ClassCastException, not the missing-view message.
      return new DetailLayoutCouponPreBinding((LinearLayout) rootView, couponGo, couponValue, desc,
          divider1, divider2, guideline1, guideline2, root, sym, tvStartTime, view);
    }
    // Maps the numeric id to its resource name; a layout lacking tv_start_time arrives here with
    // id equal to R.id.tv_start_time, and the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

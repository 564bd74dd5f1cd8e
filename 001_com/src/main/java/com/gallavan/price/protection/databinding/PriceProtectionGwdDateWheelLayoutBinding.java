/*
 * Binds the date-wheel layout to typed fields. inflate builds the view tree from the layout
 * resource and hands its root to bind. bind looks up seven child views by id in a fixed order,
 * then passes them with the root to the private constructor. If any lookup fails, bind throws
 * before a binding is created, so every instance holds all eight views in final fields. Callers
 * can either inflate here or bind a view that is already inflated; both paths end in the same
 * checks.
 */
package com.gallavan.price.protection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.price.protection.R;
import com.gallavan.price.protection.widget.wheel.WheelItemView;

public final class PriceProtectionGwdDateWheelLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * The year, month and day wheels are three separate WheelItemView references; this class does
   * not link their values or ranges.
   */
  @NonNull
  public final WheelItemView dayWheelItemView;

  @NonNull
  public final WheelItemView monthWheelItemView;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final WheelItemView yearWheelItemView;

  private PriceProtectionGwdDateWheelLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull WheelItemView dayWheelItemView,
      @NonNull WheelItemView monthWheelItemView, @NonNull RelativeLayout titleBar,
      @NonNull TextView tvCancel, @NonNull TextView tvOk, @NonNull WheelItemView yearWheelItemView) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.dayWheelItemView = dayWheelItemView;
    this.monthWheelItemView = monthWheelItemView;
    this.titleBar = titleBar;
    this.tvCancel = tvCancel;
    this.tvOk = tvOk;
    this.yearWheelItemView = yearWheelItemView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PriceProtectionGwdDateWheelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriceProtectionGwdDateWheelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches by hand below, because with attachToRoot true the inflater returns
    // the parent rather than the layout's root, and bind would then search the wrong view; passing
    // parent still yields matching layout params.
    View root = inflater.inflate(R.layout.price_protection_gwd_date_wheel_layout, parent, false);
    // attachToParent true needs a non-null parent, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriceProtectionGwdDateWheelLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      // If bottom_layout is found but day_wheel_item_view is not, id is left as
      // R.id.day_wheel_item_view and the message names that view.
      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.day_wheel_item_view;
      // findChildViewById is generic, so the type check happens on this assignment: a view under
      // this id that is not a WheelItemView throws ClassCastException rather than a missing-view
      // error.
      WheelItemView dayWheelItemView = ViewBindings.findChildViewById(rootView, id);
      if (dayWheelItemView == null) {
        break missingId;
      }

      id = R.id.month_wheel_item_view;
      WheelItemView monthWheelItemView = ViewBindings.findChildViewById(rootView, id);
      if (monthWheelItemView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.year_wheel_item_view;
      WheelItemView yearWheelItemView = ViewBindings.findChildViewById(rootView, id);
      if (yearWheelItemView == null) {
        break missingId;
      }

      return new PriceProtectionGwdDateWheelLayoutBinding((ConstraintLayout) rootView, bottomLayout,
          dayWheelItemView, monthWheelItemView, titleBar, tvCancel, tvOk, yearWheelItemView);
    }
    // getResourceName gives the package:type/entry form, so the message shows a readable name
    // instead of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

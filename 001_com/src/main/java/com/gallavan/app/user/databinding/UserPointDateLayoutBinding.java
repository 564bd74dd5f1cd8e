/*
 * Binds the point date layout: a check view, a date list, a background image and two text views.
 * inflate builds the view tree and passes the root to bind, which finds the five children by id
 * from cv_remind to tv_sign. The binding is built only after every lookup succeeds, so all public
 * fields are non-null. The first absent id ends the lookups and is reported by name in a
 * NullPointerException.
 */
package com.gallavan.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.user.R;
import com.gallavan.core.view.CheckView;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.GWDTextView;

public final class UserPointDateLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckView cvRemind;

  @NonNull
  public final GWDRecyclerView dateRecyclerView;

  @NonNull
  public final ImageView ivPointDateBg;

  @NonNull
  public final GWDTextView tvDakaDays;

  @NonNull
  public final GWDTextView tvSign;

  /**
   * Private, so a binding can only be made by bind after all five lookups succeed.
   */
  private UserPointDateLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckView cvRemind, @NonNull GWDRecyclerView dateRecyclerView,
      @NonNull ImageView ivPointDateBg, @NonNull GWDTextView tvDakaDays,
      @NonNull GWDTextView tvSign) {
    this.rootView = rootView;
    this.cvRemind = cvRemind;
    this.dateRecyclerView = dateRecyclerView;
    this.ivPointDateBg = ivPointDateBg;
    this.tvDakaDays = tvDakaDays;
    this.tvSign = tvSign;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserPointDateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields an unattached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserPointDateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The root is attached by the explicit addView when
    // requested, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.user_point_date_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserPointDateLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so it can be reported.
    int id;
    missingId: {
      id = R.id.cv_remind;
      // Returns null when no view with this id lies under rootView, which sends control to the
      // exception below.
      CheckView cvRemind = ViewBindings.findChildViewById(rootView, id);
      if (cvRemind == null) {
        break missingId;
      }

      id = R.id.date_recycler_view;
      GWDRecyclerView dateRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dateRecyclerView == null) {
        break missingId;
      }

      id = R.id.iv_point_date_bg;
      ImageView ivPointDateBg = ViewBindings.findChildViewById(rootView, id);
      if (ivPointDateBg == null) {
        break missingId;
      }

      id = R.id.tv_daka_days;
      GWDTextView tvDakaDays = ViewBindings.findChildViewById(rootView, id);
      if (tvDakaDays == null) {
        break missingId;
      }

      id = R.id.tv_sign;
      GWDTextView tvSign = ViewBindings.findChildViewById(rootView, id);
      if (tvSign == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; another root type throws
      // ClassCastException.
      return new UserPointDateLayoutBinding((ConstraintLayout) rootView, cvRemind, dateRecyclerView,
          ivPointDateBg, tvDakaDays, tvSign);
    }
    // Example: with cv_remind and date_recycler_view found but iv_point_date_bg absent, id is
    // R.id.iv_point_date_bg and its name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

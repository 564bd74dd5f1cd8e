package com.gallavan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.R;
import com.gallavan.app.common.widget.SinglePopView;

/**
 * Binding for R.layout.activity_forget_password. The root must be a ConstraintLayout.
 */
public final class ActivityForgetPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final FrameLayout framelayout;

  /**
   * The same object as getRoot(), not a child view.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final SinglePopView singlePopView;

  private ActivityForgetPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView back, @NonNull FrameLayout framelayout, @NonNull ConstraintLayout root,
      @NonNull SinglePopView singlePopView) {
    this.rootView = rootView;
    this.back = back;
    this.framelayout = framelayout;
    this.root = root;
    this.singlePopView = singlePopView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so bind always receives the inflated root rather than parent.
    View root = inflater.inflate(R.layout.activity_forget_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgetPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.framelayout;
      FrameLayout framelayout = ViewBindings.findChildViewById(rootView, id);
      if (framelayout == null) {
        break missingId;
      }

      // Taken from rootView itself, because the id lookup never returns the root. A wrong root
      // type throws ClassCastException here, before single_pop_view is checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.single_pop_view;
      SinglePopView singlePopView = ViewBindings.findChildViewById(rootView, id);
      if (singlePopView == null) {
        break missingId;
      }

      return new ActivityForgetPasswordBinding((ConstraintLayout) rootView, back, framelayout, root,
          singlePopView);
    }
    // Reports the first missing id in the order back, framelayout, single_pop_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

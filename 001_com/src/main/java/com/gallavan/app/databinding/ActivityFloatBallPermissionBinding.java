/*
 * Binds the activity_float_ball_permission layout: a ConstraintLayout root with a card view, a
 * triangle view and two text titles. inflate builds the tree and passes its root to bind, which
 * looks up four child ids in order. bind either returns a binding with every field set or throws
 * naming the first missing id. mainFlowPermissionRoot is the root itself rather than a looked-up
 * child.
 */
package com.gallavan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.R;

public final class ActivityFloatBallPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView mainFlowPermissionCardView;

  /**
   * Holds the same object as rootView, so no id is checked for it and it is present whenever bind
   * succeeds.
   */
  @NonNull
  public final ConstraintLayout mainFlowPermissionRoot;

  /**
   * Typed as plain View, so bind accepts any view class under main_triangle.
   */
  @NonNull
  public final View mainTriangle;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title2;

  private ActivityFloatBallPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView mainFlowPermissionCardView,
      @NonNull ConstraintLayout mainFlowPermissionRoot, @NonNull View mainTriangle,
      @NonNull TextView title1, @NonNull TextView title2) {
    this.rootView = rootView;
    this.mainFlowPermissionCardView = mainFlowPermissionCardView;
    this.mainFlowPermissionRoot = mainFlowPermissionRoot;
    this.mainTriangle = mainTriangle;
    this.title1 = title1;
    this.title2 = title2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFloatBallPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFloatBallPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_float_ball_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFloatBallPermissionBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.main_flow_permission_card_view;
      CardView mainFlowPermissionCardView = ViewBindings.findChildViewById(rootView, id);
      if (mainFlowPermissionCardView == null) {
        break missingId;
      }

      // Taken from the root rather than searched for. The cast runs after the card lookup, so a
      // root of another class throws ClassCastException only once that lookup has passed.
      ConstraintLayout mainFlowPermissionRoot = (ConstraintLayout) rootView;

      id = R.id.main_triangle;
      View mainTriangle = ViewBindings.findChildViewById(rootView, id);
      if (mainTriangle == null) {
        break missingId;
      }

      id = R.id.title1;
      TextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      // rootView and mainFlowPermissionRoot go in as the same object, already proven to be a
      // ConstraintLayout by the earlier cast.
      return new ActivityFloatBallPermissionBinding((ConstraintLayout) rootView,
          mainFlowPermissionCardView, mainFlowPermissionRoot, mainTriangle, title1, title2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

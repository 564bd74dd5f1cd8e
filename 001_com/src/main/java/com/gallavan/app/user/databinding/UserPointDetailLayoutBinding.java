/*
 * Binds the point detail layout to seven typed fields: six text views and one LinearLayout
 * container. inflate builds the view tree from the layout resource and hands the root to bind,
 * which resolves the ids in field order from point_count to tv_point_login. Only when all seven
 * are found does bind construct the binding, so every public field is non-null; otherwise it
 * throws naming the first missing id. getRoot returns the ConstraintLayout root for the caller to
 * display.
 */
package com.gallavan.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.user.R;
import com.gallavan.core.view.GWDTextView;

public final class UserPointDetailLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GWDTextView pointCount;

  @NonNull
  public final GWDTextView pointDetail;

  @NonNull
  public final GWDTextView pointLabel;

  /**
   * The one container field. It is typed as LinearLayout, so the layout must use that class or a
   * subclass for point_layout, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout pointLayout;

  @NonNull
  public final GWDTextView tvExPoint;

  @NonNull
  public final GWDTextView tvLimitExPack;

  @NonNull
  public final GWDTextView tvPointLogin;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private UserPointDetailLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull GWDTextView pointCount, @NonNull GWDTextView pointDetail,
      @NonNull GWDTextView pointLabel, @NonNull LinearLayout pointLayout,
      @NonNull GWDTextView tvExPoint, @NonNull GWDTextView tvLimitExPack,
      @NonNull GWDTextView tvPointLogin) {
    this.rootView = rootView;
    this.pointCount = pointCount;
    this.pointDetail = pointDetail;
    this.pointLabel = pointLabel;
    this.pointLayout = pointLayout;
    this.tvExPoint = tvExPoint;
    this.tvLimitExPack = tvLimitExPack;
    this.tvPointLogin = tvPointLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserPointDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back unattached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserPointDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attachment is left to the addView below, and
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.user_point_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserPointDetailLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so it can be reported.
    int id;
    missingId: {
      id = R.id.point_count;
      GWDTextView pointCount = ViewBindings.findChildViewById(rootView, id);
      if (pointCount == null) {
        break missingId;
      }

      id = R.id.point_detail;
      GWDTextView pointDetail = ViewBindings.findChildViewById(rootView, id);
      if (pointDetail == null) {
        break missingId;
      }

      id = R.id.point_label;
      GWDTextView pointLabel = ViewBindings.findChildViewById(rootView, id);
      if (pointLabel == null) {
        break missingId;
      }

      id = R.id.point_layout;
      // Like every lookup here, a null result ends the block with id still set to this id.
      LinearLayout pointLayout = ViewBindings.findChildViewById(rootView, id);
      if (pointLayout == null) {
        break missingId;
      }

      id = R.id.tv_ex_point;
      GWDTextView tvExPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvExPoint == null) {
        break missingId;
      }

      id = R.id.tv_limit_ex_pack;
      GWDTextView tvLimitExPack = ViewBindings.findChildViewById(rootView, id);
      if (tvLimitExPack == null) {
        break missingId;
      }

      id = R.id.tv_point_login;
      GWDTextView tvPointLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvPointLogin == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, matching getRoot's return
      // type.
      return new UserPointDetailLayoutBinding((ConstraintLayout) rootView, pointCount, pointDetail,
          pointLabel, pointLayout, tvExPoint, tvLimitExPack, tvPointLogin);
    }
    // For instance, if the first six lookups succeed and tv_point_login is absent, id is
    // R.id.tv_point_login and the exception message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

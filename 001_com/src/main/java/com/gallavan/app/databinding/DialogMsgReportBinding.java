/*
 * Binds the dialog_msg_report layout: a ConstraintLayout root, a nested ConstraintLayout, an
 * AppCompatImageView, three GWDTextView instances and a plain View. Each inflate overload creates
 * the view tree and passes it to bind, the only path to the private constructor. bind looks up the
 * six ids in order. It constructs the binding only when all six exist, and otherwise throws a
 * NullPointerException naming the first absent one. The binding holds just final references.
 */
package com.gallavan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.R;
import com.gallavan.core.view.GWDTextView;

public final class DialogMsgReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final GWDTextView tvMsgReportSubTitle;

  @NonNull
  public final GWDTextView tvMsgReportTitle;

  /**
   * Looked up by its own id, R.id.tv_msg_report_title_1, which is separate from
   * tv_msg_report_title, so the two fields hold different views.
   */
  @NonNull
  public final GWDTextView tvMsgReportTitle1;

  @NonNull
  public final View viewBackground;

  /**
   * Invoked solely from bind, after all six lookups have returned non-null views.
   */
  private DialogMsgReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull AppCompatImageView ivClose,
      @NonNull GWDTextView tvMsgReportSubTitle, @NonNull GWDTextView tvMsgReportTitle,
      @NonNull GWDTextView tvMsgReportTitle1, @NonNull View viewBackground) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.ivClose = ivClose;
    this.tvMsgReportSubTitle = tvMsgReportSubTitle;
    this.tvMsgReportTitle = tvMsgReportTitle;
    this.tvMsgReportTitle1 = tvMsgReportTitle1;
    this.viewBackground = viewBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMsgReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so no parent layout params are applied and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMsgReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Fixing attachToRoot at false keeps the returned view the layout root. A parent passed here
    // still supplies layout params.
    View root = inflater.inflate(R.layout.dialog_msg_report, parent, false);
    // Precondition: attachToParent may be true only with a non-null parent, since addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a ConstraintLayout root whose subtree contains every one of the six ids.
   */
  @NonNull
  public static DialogMsgReportBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The lookups run in order and the first null stops the rest. A tree missing only
    // view_background passes five checks and still throws, naming view_background.
    missingId: {
      id = R.id.bottom_layout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_msg_report_sub_title;
      GWDTextView tvMsgReportSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgReportSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_msg_report_title;
      GWDTextView tvMsgReportTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgReportTitle == null) {
        break missingId;
      }

      id = R.id.tv_msg_report_title_1;
      GWDTextView tvMsgReportTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgReportTitle1 == null) {
        break missingId;
      }

      id = R.id.view_background;
      View viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout, even when all six
      // children were found.
      return new DialogMsgReportBinding((ConstraintLayout) rootView, bottomLayout, ivClose,
          tvMsgReportSubTitle, tvMsgReportTitle, tvMsgReportTitle1, viewBackground);
    }
    // The qualified resource name of the failing id makes the exception message point to the exact
    // layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

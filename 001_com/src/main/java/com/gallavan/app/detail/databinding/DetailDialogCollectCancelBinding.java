/*
 * Binds a small layout with two text views, tv_cancel and tv_sure, under a ConstraintLayout root.
 * inflate hands the inflated root to bind, which finds both children or throws naming the first
 * missing one.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

public final class DetailDialogCollectCancelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GWDTextView tvCancel;

  @NonNull
  public final GWDTextView tvSure;

  private DetailDialogCollectCancelBinding(@NonNull ConstraintLayout rootView,
      @NonNull GWDTextView tvCancel, @NonNull GWDTextView tvSure) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailDialogCollectCancelBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without parent-built layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailDialogCollectCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.detail_dialog_collect_cancel, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; addView is called after inflation, which
      // itself never attaches.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailDialogCollectCancelBinding bind(@NonNull View rootView) {
    int id;
    // If tv_cancel is missing, tv_sure is not searched and the message names tv_cancel; if only
    // tv_sure is missing, id has moved on and tv_sure is named.
    missingId: {
      id = R.id.tv_cancel;
      GWDTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      GWDTextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      // The root is cast after both lookups, so a wrong root type throws ClassCastException only
      // when both children exist.
      return new DetailDialogCollectCancelBinding((ConstraintLayout) rootView, tvCancel, tvSure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

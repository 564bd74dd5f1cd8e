/*
 * Gives typed access to the nine required child views of the detail_adapter_rebate_view layout.
 * The inflate overloads create the tree from that layout and pass its root to bind. bind finds
 * each child by ID in a fixed order and builds the binding only when all are present. A missing
 * view raises a NullPointerException that carries its resource name.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

public final class DetailAdapterRebateViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomViewBackground;

  @NonNull
  public final AppCompatImageView ivRebateBackground;

  @NonNull
  public final GWDTextView preText;

  /**
   * Declared as a plain View, so any view class at rebate_button satisfies bind; its type gives
   * callers no more than View methods.
   */
  @NonNull
  public final View rebateButton;

  /**
   * A Guideline only positions other children inside the ConstraintLayout root, but bind still
   * requires it to be present.
   */
  @NonNull
  public final Guideline rebateGuideline;

  @NonNull
  public final GWDTextView tvRebateUpdate;

  @NonNull
  public final GWDTextView tvRebateUpdateLog;

  @NonNull
  public final GWDTextView tvRebateValue;

  @NonNull
  public final GWDTextView tvRebateValueLabel;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling it.
   */
  private DetailAdapterRebateViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomViewBackground, @NonNull AppCompatImageView ivRebateBackground,
      @NonNull GWDTextView preText, @NonNull View rebateButton,
      @NonNull Guideline rebateGuideline, @NonNull GWDTextView tvRebateUpdate,
      @NonNull GWDTextView tvRebateUpdateLog, @NonNull GWDTextView tvRebateValue,
      @NonNull GWDTextView tvRebateValueLabel) {
    this.rootView = rootView;
    this.bottomViewBackground = bottomViewBackground;
    this.ivRebateBackground = ivRebateBackground;
    this.preText = preText;
    this.rebateButton = rebateButton;
    this.rebateGuideline = rebateGuideline;
    this.tvRebateUpdate = tvRebateUpdate;
    this.tvRebateUpdateLog = tvRebateUpdateLog;
    this.tvRebateValue = tvRebateValue;
    this.tvRebateValueLabel = tvRebateValueLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailAdapterRebateViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdapterRebateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the parent only supplies layout params; the
    // root is added manually afterward, which requires parent to be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.detail_adapter_rebate_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAdapterRebateViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_view_background;
      View bottomViewBackground = ViewBindings.findChildViewById(rootView, id);
      if (bottomViewBackground == null) {
        break missingId;
      }

      id = R.id.iv_rebate_background;
      AppCompatImageView ivRebateBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivRebateBackground == null) {
        break missingId;
      }

      id = R.id.pre_text;
      GWDTextView preText = ViewBindings.findChildViewById(rootView, id);
      if (preText == null) {
        break missingId;
      }

      id = R.id.rebate_button;
      View rebateButton = ViewBindings.findChildViewById(rootView, id);
      if (rebateButton == null) {
        break missingId;
      }

      id = R.id.rebate_guideline;
      Guideline rebateGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rebateGuideline == null) {
        break missingId;
      }

      id = R.id.tv_rebate_update;
      GWDTextView tvRebateUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvRebateUpdate == null) {
        break missingId;
      }

      id = R.id.tv_rebate_update_log;
      GWDTextView tvRebateUpdateLog = ViewBindings.findChildViewById(rootView, id);
      if (tvRebateUpdateLog == null) {
        break missingId;
      }

      id = R.id.tv_rebate_value;
      GWDTextView tvRebateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRebateValue == null) {
        break missingId;
      }

      id = R.id.tv_rebate_value_label;
      GWDTextView tvRebateValueLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRebateValueLabel == null) {
        break missingId;
      }

      // Reached only if all nine lookups found a view; a root of another class makes this cast
      // throw ClassCastException.
      return new DetailAdapterRebateViewBinding((ConstraintLayout) rootView, bottomViewBackground,
          ivRebateBackground, preText, rebateButton, rebateGuideline, tvRebateUpdate,
          tvRebateUpdateLog, tvRebateValue, tvRebateValueLabel);
    }
    // Example: if iv_rebate_background is absent, the search stops at the second lookup, id equals
    // R.id.iv_rebate_background, and the exception message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

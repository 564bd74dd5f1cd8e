/*
 * Binds the detail_adapter_hjxb_buy_step_child_layout layout, a ConstraintLayout root with two
 * image views, two text views and a background view. bind resolves them in field order and builds
 * the instance only after all five are found. The only state is the stored view references.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

public final class DetailAdapterHjxbBuyStepChildLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final GWDTextView tvGoDesc;

  @NonNull
  public final GWDTextView tvText;

  /**
   * Typed as plain View, so the lookup accepts a view of any class under view_background, unlike
   * the typed fields above.
   */
  @NonNull
  public final View viewBackground;

  private DetailAdapterHjxbBuyStepChildLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivArrow, @NonNull AppCompatImageView ivIcon,
      @NonNull GWDTextView tvGoDesc, @NonNull GWDTextView tvText, @NonNull View viewBackground) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivIcon = ivIcon;
    this.tvGoDesc = tvGoDesc;
    this.tvText = tvText;
    this.viewBackground = viewBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailAdapterHjxbBuyStepChildLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Forwards with a null parent and no attach, so no parent-made layout parameters are set on
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdapterHjxbBuyStepChildLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so the inflater returns the row, not the parent; when attachToParent is
    // true, the row is added below, and parent must be non-null.
    View root = inflater.inflate(R.layout.detail_adapter_hjxb_buy_step_child_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAdapterHjxbBuyStepChildLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id and then searches. If, say, iv_arrow and iv_icon are found but tv_go_desc
    // is missing, id stays at R.id.tv_go_desc, and tv_text and view_background are never searched.
    missingId: {
      id = R.id.iv_arrow;
      // The result is cast to AppCompatImageView at this assignment, so a view of another class
      // with this id fails here with ClassCastException.
      AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_go_desc;
      GWDTextView tvGoDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvGoDesc == null) {
        break missingId;
      }

      id = R.id.tv_text;
      GWDTextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.view_background;
      // Because the local is View, only absence of the id, not its class, can fail this step.
      View viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast requires the layout root to be a
      // ConstraintLayout.
      return new DetailAdapterHjxbBuyStepChildLayoutBinding((ConstraintLayout) rootView, ivArrow,
          ivIcon, tvGoDesc, tvText, viewBackground);
    }
    // The numeric id is mapped to its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

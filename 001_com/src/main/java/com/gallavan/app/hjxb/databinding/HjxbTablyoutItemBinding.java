/*
 * Gives typed access to the two required views of the hjxb_tablyout_item layout. inflate creates
 * the view tree and passes it to bind. bind resolves iv_divider and then tv_title, throwing on the
 * first one absent.
 */
package com.gallavan.app.hjxb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.hjxb.R;
import com.gallavan.core.view.GWDTextView;

public final class HjxbTablyoutItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivDivider;

  @NonNull
  public final GWDTextView tvTitle;

  private HjxbTablyoutItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivDivider, @NonNull GWDTextView tvTitle) {
    this.rootView = rootView;
    this.ivDivider = ivDivider;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HjxbTablyoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HjxbTablyoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens through addView below, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.hjxb_tablyout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HjxbTablyoutItemBinding bind(@NonNull View rootView) {
    int id;
    // If iv_divider is found but tv_title is not, id equals R.id.tv_title when the block ends.
    missingId: {
      id = R.id.iv_divider;
      AppCompatImageView ivDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new HjxbTablyoutItemBinding((ConstraintLayout) rootView, ivDivider, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the inflated detail_revealed_fragment_system2 layout and exposes its blur view, image and
 * two date text views as typed fields. The inflate overloads inflate the layout, attach it to a
 * parent only when asked, and hand the root to bind. bind checks the four ids in order and builds
 * the binding only when all are present. Otherwise it throws a NullPointerException naming the
 * first id it could not find.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;

/**
 * A view binding class for the layout <code>detail_revealed_fragment_system2.xml</code>. Provides
 * access to the views by id, without having to use findViewById.
 */
public final class DetailRevealedFragmentSystem2Binding implements ViewBinding {
  @androidx.annotation.NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final com.gallavan.core.view.blurview.ShapeBlurView blurview;

  /**
   * Typed as RoundSimpleDraweeView, so the view with id iv_image must be of that class or bind
   * fails at assignment.
   */
  @androidx.annotation.NonNull
  public final RoundSimpleDraweeView ivImage;

  @androidx.annotation.NonNull
  public final GWDTextView tvDateLabel;

  @androidx.annotation.NonNull
  public final GWDTextView tvDateValue;

  private DetailRevealedFragmentSystem2Binding(
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @androidx.annotation.NonNull com.gallavan.core.view.blurview.ShapeBlurView blurview,
      @androidx.annotation.NonNull RoundSimpleDraweeView ivImage,
      @androidx.annotation.NonNull GWDTextView tvDateLabel, @androidx.annotation.NonNull GWDTextView tvDateValue) {
    this.rootView = rootView;
    this.blurview = blurview;
    this.ivImage = ivImage;
    this.tvDateLabel = tvDateLabel;
    this.tvDateValue = tvDateValue;
  }

  @Override
  @androidx.annotation.NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static DetailRevealedFragmentSystem2Binding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static DetailRevealedFragmentSystem2Binding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the root itself. The optional addView below does the attaching,
    // and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.detail_revealed_fragment_system2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static DetailRevealedFragmentSystem2Binding bind(@androidx.annotation.NonNull View rootView) {
    // The first missing view breaks out to the error below, with its id kept in "id".
    int id;
    // Checks run blurview, iv_image, tv_date_label, tv_date_value. If blurview and tv_date_value
    // are both missing, only blurview is reported.
    missingId: {
      id = R.id.blurview;
      com.gallavan.core.view.blurview.ShapeBlurView blurview = ViewBindings.findChildViewById(rootView, id);
      if (blurview == null) {
        break missingId;
      }

      id = R.id.iv_image;
      RoundSimpleDraweeView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_date_label;
      GWDTextView tvDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDateLabel == null) {
        break missingId;
      }

      id = R.id.tv_date_value;
      GWDTextView tvDateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDateValue == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds. A root of any other class throws a
      // ClassCastException here.
      return new DetailRevealedFragmentSystem2Binding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
          blurview, ivImage, tvDateLabel, tvDateValue);
    }
    // id still holds the id that failed, and getResourceName turns it into the "package:id/name"
    // text used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

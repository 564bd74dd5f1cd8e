/*
 * Holds the detail_revealed_fragment_person view tree: a ConstraintLayout root with a
 * ShapeBlurView, a RoundSimpleDraweeView and two GWDTextViews. inflate builds the tree from the
 * layout resource, attaches it when asked, and delegates to bind. bind resolves the four children
 * in order and builds the binding only when none of them is missing.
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
import com.gallavan.core.view.RoundSimpleDraweeView;
import com.gallavan.core.view.blurview.ShapeBlurView;

public final class DetailRevealedFragmentPersonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeBlurView blurview;

  @NonNull
  public final RoundSimpleDraweeView ivImage;

  @NonNull
  public final GWDTextView tvDateLabel;

  @NonNull
  public final GWDTextView tvDateValue;

  private DetailRevealedFragmentPersonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeBlurView blurview, @NonNull RoundSimpleDraweeView ivImage,
      @NonNull GWDTextView tvDateLabel, @NonNull GWDTextView tvDateValue) {
    this.rootView = rootView;
    this.blurview = blurview;
    this.ivImage = ivImage;
    this.tvDateLabel = tvDateLabel;
    this.tvDateValue = tvDateValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailRevealedFragmentPersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailRevealedFragmentPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated detached and then added by hand when requested, so a non-null
    // parent is needed only in that case.
    View root = inflater.inflate(R.layout.detail_revealed_fragment_person, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailRevealedFragmentPersonBinding bind(@NonNull View rootView) {
    int id;
    // Checked in order: blurview, iv_image, tv_date_label, tv_date_value. If tv_date_label is the
    // first one missing, id is left at R.id.tv_date_label and the last lookup is skipped.
    missingId: {
      id = R.id.blurview;
      ShapeBlurView blurview = ViewBindings.findChildViewById(rootView, id);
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

      return new DetailRevealedFragmentPersonBinding((ConstraintLayout) rootView, blurview, ivImage,
          tvDateLabel, tvDateValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException with the resource name appended; for example, the message
    // ends in id/tv_date_value when only that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

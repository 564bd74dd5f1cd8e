/*
 * Binds search_result_rank_other_layout, a ConstraintLayout root with five required children.
 * inflate creates the root and always passes it through bind. bind looks up each child by ID,
 * stops at the first absent one, and builds the holder only when none is absent. Every public
 * field is therefore set once and non-null afterwards.
 */
package com.gallavan.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.search.R;
import com.gallavan.core.view.GWDTextView;

public final class SearchResultRankOtherLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageBg;

  @NonNull
  public final ImageView ivRankLabel;

  @NonNull
  public final GWDTextView tvRankDesc;

  @NonNull
  public final GWDTextView tvRankTitle;

  /**
   * Held as a plain View, so callers can use only View methods on it unless they cast it
   * themselves.
   */
  @NonNull
  public final View view1;

  private SearchResultRankOtherLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageBg, @NonNull ImageView ivRankLabel, @NonNull GWDTextView tvRankDesc,
      @NonNull GWDTextView tvRankTitle, @NonNull View view1) {
    this.rootView = rootView;
    this.imageBg = imageBg;
    this.ivRankLabel = ivRankLabel;
    this.tvRankDesc = tvRankDesc;
    this.tvRankTitle = tvRankTitle;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultRankOtherLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultRankOtherLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent given but not attached, which lets parent supply layout parameters.
    // The addView below performs the attach and throws if attachToParent is true while parent is
    // null.
    View root = inflater.inflate(R.layout.search_result_rank_other_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultRankOtherLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Checked order is image_bg, iv_rank_label, tv_rank_desc, tv_rank_title, view1. For example,
    // with only view1 missing, four lookups succeed, id ends as R.id.view1, and that name appears
    // in the exception.
    missingId: {
      id = R.id.image_bg;
      ImageView imageBg = ViewBindings.findChildViewById(rootView, id);
      if (imageBg == null) {
        break missingId;
      }

      id = R.id.iv_rank_label;
      ImageView ivRankLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivRankLabel == null) {
        break missingId;
      }

      id = R.id.tv_rank_desc;
      GWDTextView tvRankDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvRankDesc == null) {
        break missingId;
      }

      id = R.id.tv_rank_title;
      GWDTextView tvRankTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRankTitle == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if the bound view has a
      // different type.
      return new SearchResultRankOtherLayoutBinding((ConstraintLayout) rootView, imageBg,
          ivRankLabel, tvRankDesc, tvRankTitle, view1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds search_result_rank_one_layout, a ConstraintLayout root with five required children: two
 * ImageViews and three GWDTextViews. Both inflate overloads feed the new root into bind. bind
 * resolves every child by ID in a fixed order and builds the holder only after the last lookup
 * succeeds. Callers keep the returned binding, read its final fields directly, and show the view
 * from getRoot.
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

public final class SearchResultRankOneLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GWDTextView divider;

  @NonNull
  public final ImageView imageBg;

  @NonNull
  public final ImageView ivRankLabel;

  @NonNull
  public final GWDTextView tvRankDesc;

  @NonNull
  public final GWDTextView tvRankTitle;

  private SearchResultRankOneLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull GWDTextView divider, @NonNull ImageView imageBg, @NonNull ImageView ivRankLabel,
      @NonNull GWDTextView tvRankDesc, @NonNull GWDTextView tvRankTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.imageBg = imageBg;
    this.ivRankLabel = ivRankLabel;
    this.tvRankDesc = tvRankDesc;
    this.tvRankTitle = tvRankTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultRankOneLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultRankOneLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the root's layout parameters match parent.
    // Attachment happens only through the explicit addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.search_result_rank_one_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultRankOneLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Lookups run in the order divider, image_bg, iv_rank_label, tv_rank_desc, tv_rank_title. If
    // image_bg is the first null, id holds R.id.image_bg when the break jumps out, and the three
    // later views are never searched.
    missingId: {
      id = R.id.divider;
      GWDTextView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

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

      // The cast requires the root to be a ConstraintLayout. Otherwise ClassCastException is
      // thrown even though all five children were found.
      return new SearchResultRankOneLayoutBinding((ConstraintLayout) rootView, divider, imageBg,
          ivRankLabel, tvRankDesc, tvRankTitle);
    }
    // Only a break reaches this point. The resource name, not the raw integer, goes into the
    // NullPointerException message, which tells which child the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

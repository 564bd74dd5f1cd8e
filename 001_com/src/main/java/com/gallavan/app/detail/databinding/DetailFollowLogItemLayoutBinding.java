/*
 * Gives typed access to the three views of detail_follow_log_item_layout: a tag image and two
 * GWDTextView fields. inflate builds the layout and calls bind, which finds each child by id and
 * throws NullPointerException naming the first one missing.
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

public final class DetailFollowLogItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivLogTag;

  @NonNull
  public final GWDTextView tvDate;

  @NonNull
  public final GWDTextView tvDesc;

  /**
   * Only bind calls this, and only with non-null views.
   */
  private DetailFollowLogItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivLogTag, @NonNull GWDTextView tvDate,
      @NonNull GWDTextView tvDesc) {
    this.rootView = rootView;
    this.ivLogTag = ivLogTag;
    this.tvDate = tvDate;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailFollowLogItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes produce no layout params at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailFollowLogItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.detail_follow_log_item_layout, parent, false);
    // A null parent with attachToParent true fails when addView is called.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailFollowLogItemLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // Lookups go iv_log_tag, tv_date, tv_desc, with id tracking the current one. If tv_date is
    // absent, the block exits with id equal to R.id.tv_date and tv_desc is never searched.
    missingId: {
      id = R.id.iv_log_tag;
      AppCompatImageView ivLogTag = ViewBindings.findChildViewById(rootView, id);
      if (ivLogTag == null) {
        break missingId;
      }

      id = R.id.tv_date;
      GWDTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      GWDTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if it is not a ConstraintLayout.
      return new DetailFollowLogItemLayoutBinding((ConstraintLayout) rootView, ivLogTag, tvDate,
          tvDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the detail_follow_remark layout: a LinearLayout root with
 * the etRemark edit field, the ivClearText image, the tvRemarkCount text and a plain view,
 * viewEtRemark. Both inflate overloads build the view tree and hand it to bind, and bind can also
 * be called on a tree inflated elsewhere. bind looks up and checks all four child views, so a
 * binding object exists only once every one of them has been found.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

public final class DetailFollowRemarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText etRemark;

  @NonNull
  public final AppCompatImageView ivClearText;

  @NonNull
  public final GWDTextView tvRemarkCount;

  @NonNull
  public final View viewEtRemark;

  private DetailFollowRemarkBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText etRemark, @NonNull AppCompatImageView ivClearText,
      @NonNull GWDTextView tvRemarkCount, @NonNull View viewEtRemark) {
    this.rootView = rootView;
    this.etRemark = etRemark;
    this.ivClearText = ivClearText;
    this.tvRemarkCount = tvRemarkCount;
    this.viewEtRemark = viewEtRemark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailFollowRemarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailFollowRemarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it, while false stops it from
    // attaching. Attaching happens only below, and only when asked; with attachToParent true and a
    // null parent, the addView call throws.
    View root = inflater.inflate(R.layout.detail_follow_remark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailFollowRemarkBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the null check. When a break leaves this block, id
    // names the first missing view, and no later view is looked up.
    missingId: {
      id = R.id.et_remark;
      AppCompatEditText etRemark = ViewBindings.findChildViewById(rootView, id);
      if (etRemark == null) {
        break missingId;
      }

      id = R.id.iv_clear_text;
      AppCompatImageView ivClearText = ViewBindings.findChildViewById(rootView, id);
      if (ivClearText == null) {
        break missingId;
      }

      id = R.id.tv_remark_count;
      GWDTextView tvRemarkCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRemarkCount == null) {
        break missingId;
      }

      id = R.id.view_et_remark;
      View viewEtRemark = ViewBindings.findChildViewById(rootView, id);
      if (viewEtRemark == null) {
        break missingId;
      }

      return new DetailFollowRemarkBinding((LinearLayout) rootView, etRemark, ivClearText,
          tvRemarkCount, viewEtRemark);
    }
    // For example, if et_remark is found but iv_clear_text is absent, id still holds
    // R.id.iv_clear_text and the message ends with that name in package:id/iv_clear_text form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

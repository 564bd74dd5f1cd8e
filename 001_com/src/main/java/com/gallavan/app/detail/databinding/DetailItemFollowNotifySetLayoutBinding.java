/*
 * Binds detail_item_follow_notify_set_layout: a ConstraintLayout root with eight required
 * children. These are the ivEdit image, a PriceTextView, title, label and text views,
 * tvMoreNotifySet, a nested logContentParentLayout and a plain logContent view. inflate builds the
 * tree and calls bind, which looks up the children in field order. bind returns a binding only
 * when all eight exist and otherwise throws, naming the first one absent. The fields are final, so
 * one binding always refers to the same views of one inflated root.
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
import com.gallavan.core.view.PriceTextView;

public final class DetailItemFollowNotifySetLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivEdit;

  @NonNull
  public final View logContent;

  @NonNull
  public final ConstraintLayout logContentParentLayout;

  @NonNull
  public final PriceTextView priceTextView;

  @NonNull
  public final GWDTextView tvLogLabel;

  @NonNull
  public final GWDTextView tvLogText;

  @NonNull
  public final GWDTextView tvMoreNotifySet;

  @NonNull
  public final GWDTextView tvTitle;

  private DetailItemFollowNotifySetLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivEdit, @NonNull View logContent,
      @NonNull ConstraintLayout logContentParentLayout, @NonNull PriceTextView priceTextView,
      @NonNull GWDTextView tvLogLabel, @NonNull GWDTextView tvLogText,
      @NonNull GWDTextView tvMoreNotifySet, @NonNull GWDTextView tvTitle) {
    this.rootView = rootView;
    this.ivEdit = ivEdit;
    this.logContent = logContent;
    this.logContentParentLayout = logContentParentLayout;
    this.priceTextView = priceTextView;
    this.tvLogLabel = tvLogLabel;
    this.tvLogText = tvLogText;
    this.tvMoreNotifySet = tvMoreNotifySet;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailItemFollowNotifySetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes get no params, and the caller must supply
    // them when adding the root elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailItemFollowNotifySetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; it is added to parent by hand only when attachToParent
    // is true, and that path throws when parent is null.
    View root = inflater.inflate(R.layout.detail_item_follow_notify_set_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailItemFollowNotifySetLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its ID before the null check. A break therefore carries the missing
    // view's ID to the code after this block, and every later lookup is skipped.
    missingId: {
      id = R.id.iv_edit;
      AppCompatImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.log_content;
      View logContent = ViewBindings.findChildViewById(rootView, id);
      if (logContent == null) {
        break missingId;
      }

      id = R.id.log_content_parent_layout;
      // logContentParentLayout is cast to ConstraintLayout at assignment, so a view with this ID
      // of another class throws ClassCastException instead of taking the missing-view path.
      ConstraintLayout logContentParentLayout = ViewBindings.findChildViewById(rootView, id);
      if (logContentParentLayout == null) {
        break missingId;
      }

      id = R.id.price_text_view;
      PriceTextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.tv_log_label;
      GWDTextView tvLogLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLogLabel == null) {
        break missingId;
      }

      id = R.id.tv_log_text;
      GWDTextView tvLogText = ViewBindings.findChildViewById(rootView, id);
      if (tvLogText == null) {
        break missingId;
      }

      id = R.id.tv_more_notify_set;
      GWDTextView tvMoreNotifySet = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreNotifySet == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All eight children were found by this point; the root must still be a ConstraintLayout for
      // the cast to succeed.
      return new DetailItemFollowNotifySetLayoutBinding((ConstraintLayout) rootView, ivEdit,
          logContent, logContentParentLayout, priceTextView, tvLogLabel, tvLogText, tvMoreNotifySet,
          tvTitle);
    }
    // For example, when iv_edit, log_content and log_content_parent_layout exist but
    // price_text_view does not, id holds R.id.price_text_view. The message then ends with its
    // package:id/price_text_view name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Collects the nine child views of the detail_follow_log_view layout into one object, among them a
 * RecyclerView, a SmartRefreshLayout and three GWDTextView fields. Callers either use inflate,
 * which inflates the layout, optionally attaches it and calls bind, or call bind on an existing
 * root. bind checks the views one by one and builds the object only after all nine are found.
 * Otherwise it throws with the name of the first missing id.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Each field is final and non-null once construction finishes, because the constructor is private
 * and bind rejects any null view before calling it.
 */
public final class DetailFollowLogViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final ConstraintLayout logNotifyLayout;

  @NonNull
  public final RecyclerView logRecyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final View topBackground;

  @NonNull
  public final GWDTextView tvLogTitle;

  @NonNull
  public final GWDTextView tvNotifyPrice;

  @NonNull
  public final GWDTextView tvNotifyType;

  /**
   * The argument order mirrors the field order: bind passes the root first, then the nine children
   * in the order it looked them up.
   */
  private DetailFollowLogViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatImageView ivClose,
      @NonNull ConstraintLayout logNotifyLayout, @NonNull RecyclerView logRecyclerView,
      @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull View topBackground,
      @NonNull GWDTextView tvLogTitle, @NonNull GWDTextView tvNotifyPrice,
      @NonNull GWDTextView tvNotifyType) {
    this.rootView = rootView;
    this.container = container;
    this.ivClose = ivClose;
    this.logNotifyLayout = logNotifyLayout;
    this.logRecyclerView = logRecyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.topBackground = topBackground;
    this.tvLogTitle = tvLogTitle;
    this.tvNotifyPrice = tvNotifyPrice;
    this.tvNotifyType = tvNotifyType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailFollowLogViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes yield no layout params until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailFollowLogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the inflated root; passing parent still lets the
    // inflater build layout params suited to it.
    View root = inflater.inflate(R.layout.detail_follow_log_view, parent, false);
    // attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailFollowLogViewBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // id is rewritten before each lookup, so a break leaves it on the view that was missing. With
    // no top_background, for example, five lookups succeed and id ends as R.id.top_background.
    missingId: {
      id = R.id.container;
      // Lookups search the children of rootView, not rootView itself.
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.log_notify_layout;
      ConstraintLayout logNotifyLayout = ViewBindings.findChildViewById(rootView, id);
      if (logNotifyLayout == null) {
        break missingId;
      }

      id = R.id.log_recycler_view;
      RecyclerView logRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (logRecyclerView == null) {
        break missingId;
      }

      // Unlike the other ids, this one is camel case; the name must match the layout exactly.
      id = R.id.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.top_background;
      View topBackground = ViewBindings.findChildViewById(rootView, id);
      if (topBackground == null) {
        break missingId;
      }

      id = R.id.tv_log_title;
      GWDTextView tvLogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLogTitle == null) {
        break missingId;
      }

      id = R.id.tv_notify_price;
      GWDTextView tvNotifyPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifyPrice == null) {
        break missingId;
      }

      id = R.id.tv_notify_type;
      GWDTextView tvNotifyType = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifyType == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new DetailFollowLogViewBinding((ConstraintLayout) rootView, container, ivClose,
          logNotifyLayout, logRecyclerView, smartRefreshLayout, topBackground, tvLogTitle,
          tvNotifyPrice, tvNotifyType);
    }
    // getResourceName returns the full resource name, for example one ending in id/top_background,
    // which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Exposes the views of detail_follow_setting_price_layout: a LinearLayout root with eight child
 * views. These are two CheckViews with their title texts, the expectPrice text, priceRecyclerView,
 * a divider and viewLongTimeMonitoring. inflate builds the tree and then calls bind, which
 * searches for the eight children in a fixed order. It returns a binding only when all are found
 * and otherwise throws, naming the first absent one. The binding sets up no adapters or listeners;
 * callers configure the views it hands out, such as giving priceRecyclerView an adapter and layout
 * manager.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.CheckView;
import com.gallavan.core.view.GWDTextView;

/**
 * Instances come only from bind through the private constructor, so each field refers to a view
 * inside the same root and stays fixed for the binding's life.
 */
public final class DetailFollowSettingPriceLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckView cvLongTime;

  @NonNull
  public final CheckView cvMoreNotify;

  @NonNull
  public final View dividerOfMoreNotifyTop;

  @NonNull
  public final GWDTextView expectPrice;

  @NonNull
  public final RecyclerView priceRecyclerView;

  @NonNull
  public final GWDTextView tvLongTimeTitle;

  @NonNull
  public final GWDTextView tvMoreNotifyTitle;

  @NonNull
  public final View viewLongTimeMonitoring;

  private DetailFollowSettingPriceLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CheckView cvLongTime, @NonNull CheckView cvMoreNotify,
      @NonNull View dividerOfMoreNotifyTop, @NonNull GWDTextView expectPrice,
      @NonNull RecyclerView priceRecyclerView, @NonNull GWDTextView tvLongTimeTitle,
      @NonNull GWDTextView tvMoreNotifyTitle, @NonNull View viewLongTimeMonitoring) {
    this.rootView = rootView;
    this.cvLongTime = cvLongTime;
    this.cvMoreNotify = cvMoreNotify;
    this.dividerOfMoreNotifyTop = dividerOfMoreNotifyTop;
    this.expectPrice = expectPrice;
    this.priceRecyclerView = priceRecyclerView;
    this.tvLongTimeTitle = tvLongTimeTitle;
    this.tvMoreNotifyTitle = tvMoreNotifyTitle;
    this.viewLongTimeMonitoring = viewLongTimeMonitoring;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailFollowSettingPriceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to build layout params from, so the root's
    // layout_* attributes are not applied until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailFollowSettingPriceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; attaching is done by hand with addView so
    // that bind always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.detail_follow_setting_price_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailFollowSettingPriceLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null leaves the block. If cv_more_notify is
    // missing, for example, the remaining six views are never searched, and the error names
    // cv_more_notify.
    missingId: {
      id = R.id.cv_long_time;
      CheckView cvLongTime = ViewBindings.findChildViewById(rootView, id);
      if (cvLongTime == null) {
        break missingId;
      }

      id = R.id.cv_more_notify;
      CheckView cvMoreNotify = ViewBindings.findChildViewById(rootView, id);
      if (cvMoreNotify == null) {
        break missingId;
      }

      id = R.id.divider_of_more_notify_top;
      View dividerOfMoreNotifyTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerOfMoreNotifyTop == null) {
        break missingId;
      }

      id = R.id.expect_price;
      GWDTextView expectPrice = ViewBindings.findChildViewById(rootView, id);
      if (expectPrice == null) {
        break missingId;
      }

      id = R.id.price_recycler_view;
      RecyclerView priceRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (priceRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_long_time_title;
      GWDTextView tvLongTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLongTimeTitle == null) {
        break missingId;
      }

      id = R.id.tv_more_notify_title;
      GWDTextView tvMoreNotifyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreNotifyTitle == null) {
        break missingId;
      }

      id = R.id.view_long_time_monitoring;
      View viewLongTimeMonitoring = ViewBindings.findChildViewById(rootView, id);
      if (viewLongTimeMonitoring == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed. All eight child views were
      // non-null when this line is reached.
      return new DetailFollowSettingPriceLayoutBinding((LinearLayout) rootView, cvLongTime,
          cvMoreNotify, dividerOfMoreNotifyTop, expectPrice, priceRecyclerView, tvLongTimeTitle,
          tvMoreNotifyTitle, viewLongTimeMonitoring);
    }
    // Only a break reaches this point. The thrown NullPointerException reports the missing view's
    // resource name rather than its raw integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

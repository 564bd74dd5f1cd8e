/*
 * Gives typed access to the qw_item_site_layout view tree under a ConstraintLayout root: a divider
 * View, a PriceTextView, a SingleWrapFlowLayout and a site name text view. inflate builds the tree
 * and hands it to bind. bind looks up the four children in the order divider, price,
 * single_flow_layout, site_name. Any missing child ends the lookup with an exception naming it,
 * and only a complete set yields a binding.
 */
package com.gallavan.app.qw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.qw.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.flow.SingleWrapFlowLayout;

public final class QwItemSiteLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so a view of any class carrying the divider id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final PriceTextView price;

  @NonNull
  public final SingleWrapFlowLayout singleFlowLayout;

  @NonNull
  public final GWDTextView siteName;

  private QwItemSiteLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull PriceTextView price, @NonNull SingleWrapFlowLayout singleFlowLayout,
      @NonNull GWDTextView siteName) {
    this.rootView = rootView;
    this.divider = divider;
    this.price = price;
    this.singleFlowLayout = singleFlowLayout;
    this.siteName = siteName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QwItemSiteLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QwItemSiteLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qw_item_site_layout, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QwItemSiteLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.price;
      // The found view is cast to PriceTextView on assignment, so a view of another class with
      // this id throws a ClassCastException rather than the missing-view exception.
      PriceTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.single_flow_layout;
      SingleWrapFlowLayout singleFlowLayout = ViewBindings.findChildViewById(rootView, id);
      if (singleFlowLayout == null) {
        break missingId;
      }

      id = R.id.site_name;
      GWDTextView siteName = ViewBindings.findChildViewById(rootView, id);
      if (siteName == null) {
        break missingId;
      }

      return new QwItemSiteLayoutBinding((ConstraintLayout) rootView, divider, price,
          singleFlowLayout, siteName);
    }
    // For example, with price and site_name both absent, the lookup stops at price, so only price
    // appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

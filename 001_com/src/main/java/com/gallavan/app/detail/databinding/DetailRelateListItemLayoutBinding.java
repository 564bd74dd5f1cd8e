/*
 * Binds one item from detail_relate_list_item_layout, whose root is a LinearLayout rather than a
 * ConstraintLayout. It keeps nine required descendants: a container, a divider view, an image, two
 * FlowLayouts, three GWDTextViews and a price LinearLayout. inflate creates the item, optionally
 * attaches it to a given parent, and passes it to bind. bind must find all nine views before the
 * private constructor runs.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;
import com.gallavan.core.view.flow.FlowLayout;

public final class DetailRelateListItemLayoutBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so getRoot returns a LinearLayout and bind casts the root view to that
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View fistTopDivider;

  @NonNull
  public final RoundSimpleDraweeView image;

  @NonNull
  public final FlowLayout labelFlowLayout;

  @NonNull
  public final GWDTextView marketName;

  @NonNull
  public final GWDTextView price;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final FlowLayout promoFlowLayout;

  @NonNull
  public final GWDTextView title;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded.
   */
  private DetailRelateListItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout container, @NonNull View fistTopDivider,
      @NonNull RoundSimpleDraweeView image, @NonNull FlowLayout labelFlowLayout,
      @NonNull GWDTextView marketName, @NonNull GWDTextView price,
      @NonNull LinearLayout priceLayout, @NonNull FlowLayout promoFlowLayout,
      @NonNull GWDTextView title) {
    this.rootView = rootView;
    this.container = container;
    this.fistTopDivider = fistTopDivider;
    this.image = image;
    this.labelFlowLayout = labelFlowLayout;
    this.marketName = marketName;
    this.price = price;
    this.priceLayout = priceLayout;
    this.promoFlowLayout = promoFlowLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailRelateListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailRelateListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToParent false lets the inflater create layout params from the
    // parent while leaving attachment to the check below. attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.detail_relate_list_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailRelateListItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first missing view breaks out with id set to its
    // resource id, so later views are not searched. For example, if image and title are both
    // absent, the message names image, because it is checked third.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.fist_top_divider;
      View fistTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (fistTopDivider == null) {
        break missingId;
      }

      id = R.id.image;
      RoundSimpleDraweeView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.label_flow_layout;
      FlowLayout labelFlowLayout = ViewBindings.findChildViewById(rootView, id);
      if (labelFlowLayout == null) {
        break missingId;
      }

      id = R.id.market_name;
      GWDTextView marketName = ViewBindings.findChildViewById(rootView, id);
      if (marketName == null) {
        break missingId;
      }

      id = R.id.price;
      GWDTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_layout;
      LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.promo_flow_layout;
      FlowLayout promoFlowLayout = ViewBindings.findChildViewById(rootView, id);
      if (promoFlowLayout == null) {
        break missingId;
      }

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null. The root cast throws
      // ClassCastException if the inflated root is not a LinearLayout.
      return new DetailRelateListItemLayoutBinding((LinearLayout) rootView, container,
          fistTopDivider, image, labelFlowLayout, marketName, price, priceLayout, promoFlowLayout,
          title);
    }
    // Converts the numeric id back to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

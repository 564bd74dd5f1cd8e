/*
 * Wraps the view tree of the qw_product_item_layout_new resource: a LinearLayout root holding nine
 * named children such as image, price and siteRecyclerView. The inflate overloads build the tree
 * and pass its root to bind. bind looks up each child by ID and returns a binding only when all
 * nine are found. Callers then reach the child views through the public final fields.
 */
package com.gallavan.app.qw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.qw.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;

public final class QwProductItemLayoutNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View container;

  @NonNull
  public final GWDTextView desc;

  @NonNull
  public final RoundSimpleDraweeView image;

  @NonNull
  public final GWDTextView more;

  @NonNull
  public final View moreDivider;

  @NonNull
  public final PriceTextView price;

  @NonNull
  public final RecyclerView siteRecyclerView;

  @NonNull
  public final GWDTextView title;

  @NonNull
  public final View topDivider;

  private QwProductItemLayoutNewBinding(@NonNull LinearLayout rootView, @NonNull View container,
      @NonNull GWDTextView desc, @NonNull RoundSimpleDraweeView image, @NonNull GWDTextView more,
      @NonNull View moreDivider, @NonNull PriceTextView price,
      @NonNull RecyclerView siteRecyclerView, @NonNull GWDTextView title,
      @NonNull View topDivider) {
    this.rootView = rootView;
    this.container = container;
    this.desc = desc;
    this.image = image;
    this.more = more;
    this.moreDivider = moreDivider;
    this.price = price;
    this.siteRecyclerView = siteRecyclerView;
    this.title = title;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QwProductItemLayoutNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QwProductItemLayoutNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call. When attachToParent is true, the root is added
    // afterwards, which requires a non-null parent, and the parent's layout params have already
    // been applied.
    View root = inflater.inflate(R.layout.qw_product_item_layout_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QwProductItemLayoutNewBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order, and the first one that returns null breaks out. Because id
    // is assigned before each lookup, it then holds the missing view's ID. For example, if
    // more_divider is absent, id is R.id.more_divider and price, site_recycler_view, title and
    // top_divider are never searched.
    missingId: {
      id = R.id.container;
      View container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.desc;
      GWDTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.image;
      RoundSimpleDraweeView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.more;
      GWDTextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.more_divider;
      View moreDivider = ViewBindings.findChildViewById(rootView, id);
      if (moreDivider == null) {
        break missingId;
      }

      id = R.id.price;
      PriceTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.site_recycler_view;
      RecyclerView siteRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (siteRecyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // fails with a ClassCastException.
      return new QwProductItemLayoutNewBinding((LinearLayout) rootView, container, desc, image,
          more, moreDivider, price, siteRecyclerView, title, topDivider);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message names
    // the missing view as it is named in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

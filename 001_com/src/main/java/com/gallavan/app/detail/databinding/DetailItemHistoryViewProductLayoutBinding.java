/*
 * Holds typed references to the views of one inflated product layout, so callers can read
 * detailMask, image, price and title without repeated lookups. Both inflate overloads end in bind.
 * bind looks up each required child by id and either builds the holder or throws
 * NullPointerException naming the first absent id. The root field and getRoot() return the same
 * RelativeLayout, the top of the tree passed to bind.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.RoundSimpleDraweeView;

public final class DetailItemHistoryViewProductLayoutBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final View detailMask;

  public final RoundSimpleDraweeView image;

  public final TextView price;

  /**
   * Same object as rootView: bind casts the top view again instead of searching for it among its
   * children.
   */
  public final RelativeLayout root;

  public final TextView title;

  private DetailItemHistoryViewProductLayoutBinding(RelativeLayout rootView, View detailMask,
      RoundSimpleDraweeView image, TextView price, RelativeLayout root, TextView title) {
    this.rootView = rootView;
    this.detailMask = detailMask;
    this.image = image;
    this.price = price;
    this.root = root;
    this.title = title;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static DetailItemHistoryViewProductLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so the new top view gets layout params suited to it.
   * Attaching is left to addView, which needs a non-null parent whenever attachToParent is true.
   */
  public static DetailItemHistoryViewProductLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.detail_item_history_view_product_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DetailItemHistoryViewProductLayoutBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.detail_mask;
      View detailMask = ViewBindings.findChildViewById(rootView, id);
      if (detailMask == null) {
        break missingId;
      }

      id = R.id.image;
      RoundSimpleDraweeView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      // This cast runs before the title lookup. A top view that is not a RelativeLayout therefore
      // fails with ClassCastException even if title is also missing.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DetailItemHistoryViewProductLayoutBinding((RelativeLayout) rootView, detailMask,
          image, price, root, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the inflated detail_same_image_item_qw_market_product_sort_normal_layout, exposing the
 * root as both getRoot and container, and one title text view. inflate creates the view tree,
 * optionally attaches it to a parent, and passes the root to bind. bind casts the root, then looks
 * up the single title view. It either returns a complete binding or throws a NullPointerException
 * naming the title id.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

/**
 * A view binding class for the layout <code>detail_same_image_item_qw_market_product_sort_normal_layout.xml</code>. Provides
 * access to the views by id, without having to use findViewById.
 */
public final class DetailSameImageItemQwMarketProductSortNormalLayoutBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /**
   * Same object as rootView, since the root is the view that carries this id.
   */
  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout container;

  @androidx.annotation.NonNull
  public final GWDTextView title;

  private DetailSameImageItemQwMarketProductSortNormalLayoutBinding(
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout container,
      @androidx.annotation.NonNull GWDTextView title) {
    this.rootView = rootView;
    this.container = container;
    this.title = title;
  }

  @Override
  @androidx.annotation.NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static DetailSameImageItemQwMarketProductSortNormalLayoutBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static DetailSameImageItemQwMarketProductSortNormalLayoutBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates detached and leaves attaching to the addView below, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.detail_same_image_item_qw_market_product_sort_normal_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static DetailSameImageItemQwMarketProductSortNormalLayoutBinding bind(@androidx.annotation.NonNull View rootView) {
    // A root of the wrong class fails here with a ClassCastException, before the title lookup
    // runs.
    androidx.constraintlayout.widget.ConstraintLayout container = (androidx.constraintlayout.widget.ConstraintLayout) rootView;

    // The first missing view breaks out to the error below, with its id kept in "id".
    int id;
    missingId: {
      id = R.id.title;
      // Searches below the root only. A title view of another class throws a ClassCastException on
      // assignment instead of breaking out.
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DetailSameImageItemQwMarketProductSortNormalLayoutBinding(
          (androidx.constraintlayout.widget.ConstraintLayout) rootView, container, title);
    }
    // With one lookup, id here can only be the title id, turned into its "package:id/name"
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

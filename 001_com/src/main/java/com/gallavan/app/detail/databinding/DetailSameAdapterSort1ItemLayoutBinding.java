/*
 * Wraps the inflated detail_same_adapter_sort1_item_layout and exposes its root twice, as getRoot
 * and as container, plus its price and title text views. inflate builds the view tree and
 * optionally attaches it, then passes it to bind. bind first casts the root, then looks up
 * tv_price and tv_title in that order. It returns a binding only when both exist and otherwise
 * throws a NullPointerException naming the missing id.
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
 * A view binding class for the layout <code>detail_same_adapter_sort1_item_layout.xml</code>. Provides
 * access to the views by id, without having to use findViewById.
 */
public final class DetailSameAdapterSort1ItemLayoutBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because the layout's root itself carries this id.
   */
  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout container;

  @androidx.annotation.NonNull
  public final GWDTextView tvPrice;

  @androidx.annotation.NonNull
  public final GWDTextView tvTitle;

  private DetailSameAdapterSort1ItemLayoutBinding(
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout container,
      @androidx.annotation.NonNull GWDTextView tvPrice, @androidx.annotation.NonNull GWDTextView tvTitle) {
    this.rootView = rootView;
    this.container = container;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
  }

  @Override
  @androidx.annotation.NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static DetailSameAdapterSort1ItemLayoutBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static DetailSameAdapterSort1ItemLayoutBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated detached. It is added to parent only when attachToParent is true, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.detail_same_adapter_sort1_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static DetailSameAdapterSort1ItemLayoutBinding bind(@androidx.annotation.NonNull View rootView) {
    // The root is cast before any lookup, so a root that is not a ConstraintLayout fails with a
    // ClassCastException even when both child views are present.
    androidx.constraintlayout.widget.ConstraintLayout container = (androidx.constraintlayout.widget.ConstraintLayout) rootView;

    // The first missing view breaks out to the error below, with its id kept in "id".
    int id;
    // tv_price is checked before tv_title. With both absent, the message names tv_price.
    missingId: {
      id = R.id.tv_price;
      // The lookup searches the root's descendants only. A view with this id but another class
      // throws a ClassCastException on assignment.
      GWDTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DetailSameAdapterSort1ItemLayoutBinding(
          (androidx.constraintlayout.widget.ConstraintLayout) rootView, container, tvPrice, tvTitle);
    }
    // Reached only by break, with id set to the id that failed. The full "package:id/name" form
    // ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

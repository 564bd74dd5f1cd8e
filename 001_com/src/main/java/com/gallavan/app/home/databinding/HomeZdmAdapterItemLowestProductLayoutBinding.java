/*
 * Binds the image, price and tag views of the home_zdm_adapter_item_lowest_product_layout resource
 * on a ConstraintLayout root. inflate builds the tree and passes its root to bind. bind looks up
 * image, price and tag in that order and builds the binding only when all three exist. Otherwise
 * it throws with the name of the first view that is missing.
 */
package com.gallavan.app.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.home.R;
import com.gallavan.core.view.GWDTextView;

public final class HomeZdmAdapterItemLowestProductLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Fresco SimpleDraweeView; the view with id image must be of this type for the lookup's
   * implicit cast to succeed.
   */
  @NonNull
  public final SimpleDraweeView image;

  @NonNull
  public final GWDTextView price;

  @NonNull
  public final GWDTextView tag;

  private HomeZdmAdapterItemLowestProductLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView image, @NonNull GWDTextView price, @NonNull GWDTextView tag) {
    this.rootView = rootView;
    this.image = image;
    this.price = price;
    this.tag = tag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeZdmAdapterItemLowestProductLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeZdmAdapterItemLowestProductLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned value the layout's root; the parent, if there is one, only supplies
    // layout params.
    View root = inflater.inflate(R.layout.home_zdm_adapter_item_lowest_product_layout, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeZdmAdapterItemLowestProductLayoutBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.image;
      SimpleDraweeView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.price;
      // price and tag share the GWDTextView type, so the type check alone cannot tell them apart;
      // only their ids do.
      GWDTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.tag;
      GWDTextView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      return new HomeZdmAdapterItemLowestProductLayoutBinding((ConstraintLayout) rootView, image,
          price, tag);
    }
    // id still holds the last id assigned before the break, which is the one whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

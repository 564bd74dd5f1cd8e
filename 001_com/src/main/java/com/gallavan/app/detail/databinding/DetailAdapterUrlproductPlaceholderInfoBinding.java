/*
 * Binds the placeholder variant of the product-info layout, exposing eight required children as
 * final fields and the ConstraintLayout root through getRoot. It follows the same flow as the full
 * info binding: inflate creates the tree without attaching it, optionally adds it to the parent,
 * and then calls bind. bind throws a NullPointerException that names the first missing id.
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
import com.gallavan.core.view.PlaceholderView;

/**
 * Several ids here, such as bottom_view, iv_image_placeholder, view_1, view_2,
 * view_market_placeholder and view_price_placeholder, share names with the full info binding, so
 * code can touch the same-named fields on whichever binding is showing.
 */
public final class DetailAdapterUrlproductPlaceholderInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomView;

  @NonNull
  public final AppCompatImageView ivImagePlaceholder;

  @NonNull
  public final PlaceholderView ivSameImagePlaceholder;

  @NonNull
  public final PlaceholderView view1;

  @NonNull
  public final PlaceholderView view2;

  @NonNull
  public final PlaceholderView viewDescPlaceholder;

  @NonNull
  public final PlaceholderView viewMarketPlaceholder;

  @NonNull
  public final PlaceholderView viewPricePlaceholder;

  private DetailAdapterUrlproductPlaceholderInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomView, @NonNull AppCompatImageView ivImagePlaceholder,
      @NonNull PlaceholderView ivSameImagePlaceholder, @NonNull PlaceholderView view1,
      @NonNull PlaceholderView view2, @NonNull PlaceholderView viewDescPlaceholder,
      @NonNull PlaceholderView viewMarketPlaceholder,
      @NonNull PlaceholderView viewPricePlaceholder) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.ivImagePlaceholder = ivImagePlaceholder;
    this.ivSameImagePlaceholder = ivSameImagePlaceholder;
    this.view1 = view1;
    this.view2 = view2;
    this.viewDescPlaceholder = viewDescPlaceholder;
    this.viewMarketPlaceholder = viewMarketPlaceholder;
    this.viewPricePlaceholder = viewPricePlaceholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailAdapterUrlproductPlaceholderInfoBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Creates the root with no container, so the caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdapterUrlproductPlaceholderInfoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root, and a non-null parent still supplies
    // layout params. A true attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.detail_adapter_urlproduct_placeholder_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout for the final cast, and each found view must match its
   * declared class, otherwise the assignment throws ClassCastException.
   */
  @NonNull
  public static DetailAdapterUrlproductPlaceholderInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.bottom_view;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.iv_image_placeholder;
      AppCompatImageView ivImagePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (ivImagePlaceholder == null) {
        break missingId;
      }

      // Here iv_same_image_placeholder is looked up as a PlaceholderView, whereas the full info
      // layout uses an AppCompatImageView with the id iv_same_image, so the two bindings do not
      // share that field.
      id = R.id.iv_same_image_placeholder;
      PlaceholderView ivSameImagePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (ivSameImagePlaceholder == null) {
        break missingId;
      }

      id = R.id.view_1;
      PlaceholderView view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view_2;
      PlaceholderView view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view_desc_placeholder;
      PlaceholderView viewDescPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (viewDescPlaceholder == null) {
        break missingId;
      }

      id = R.id.view_market_placeholder;
      PlaceholderView viewMarketPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (viewMarketPlaceholder == null) {
        break missingId;
      }

      id = R.id.view_price_placeholder;
      PlaceholderView viewPricePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (viewPricePlaceholder == null) {
        break missingId;
      }

      // Eight views are passed in field order, and since seven of them are PlaceholderViews,
      // reordering them would compile but bind the wrong views.
      return new DetailAdapterUrlproductPlaceholderInfoBinding((ConstraintLayout) rootView,
          bottomView, ivImagePlaceholder, ivSameImagePlaceholder, view1, view2, viewDescPlaceholder,
          viewMarketPlaceholder, viewPricePlaceholder);
    }
    // Reached only through a break, with id still holding the first failed lookup, for example the
    // id of view_desc_placeholder if only that one is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

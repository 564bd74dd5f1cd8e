/*
 * Binds the detail_dialog_search_hot_bj layout and exposes its eight child views as typed final
 * fields. inflate inflates the layout, optionally adds it to a parent by hand, and passes the root
 * to bind. bind resolves each child by id in a fixed order, breaking out at the first null so the
 * error names that id, and constructs the binding only when all eight are present.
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
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.MaxHeightRecyclerView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;

public final class DetailDialogSearchHotBjBinding implements ViewBinding {
  /**
   * Private and typed as ConstraintLayout because bind casts the root to that type; callers reach
   * it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View blankView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView ivDialogClose;

  @NonNull
  public final PriceTextView priceTextView;

  @NonNull
  public final RoundSimpleDraweeView productImageView;

  @NonNull
  public final MaxHeightRecyclerView recyclerView;

  @NonNull
  public final GWDTextView tvCurrentSkuName;

  @NonNull
  public final GWDTextView tvSure;

  /**
   * Private so the only route to an instance is bind, which guarantees each argument was found and
   * null-checked.
   */
  private DetailDialogSearchHotBjBinding(@NonNull ConstraintLayout rootView,
      @NonNull View blankView, @NonNull ConstraintLayout container,
      @NonNull AppCompatImageView ivDialogClose, @NonNull PriceTextView priceTextView,
      @NonNull RoundSimpleDraweeView productImageView, @NonNull MaxHeightRecyclerView recyclerView,
      @NonNull GWDTextView tvCurrentSkuName, @NonNull GWDTextView tvSure) {
    this.rootView = rootView;
    this.blankView = blankView;
    this.container = container;
    this.ivDialogClose = ivDialogClose;
    this.priceTextView = priceTextView;
    this.productImageView = productImageView;
    this.recyclerView = recyclerView;
    this.tvCurrentSkuName = tvCurrentSkuName;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailDialogSearchHotBjBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_* attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailDialogSearchHotBjBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed for LayoutParams only; attach stays false so the inflater returns the root
    // rather than parent.
    View root = inflater.inflate(R.layout.detail_dialog_search_hot_bj, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; the root is attached before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailDialogSearchHotBjBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // Lookups search rootView's descendants in this order, so only the first missing view is
    // reported. For example, if price_text_view is absent, id is R.id.price_text_view at the break
    // and product_image_view onward are never searched.
    missingId: {
      id = R.id.blank_view;
      View blankView = ViewBindings.findChildViewById(rootView, id);
      if (blankView == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_dialog_close;
      AppCompatImageView ivDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogClose == null) {
        break missingId;
      }

      id = R.id.price_text_view;
      PriceTextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.product_image_view;
      RoundSimpleDraweeView productImageView = ViewBindings.findChildViewById(rootView, id);
      if (productImageView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      MaxHeightRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_current_sku_name;
      GWDTextView tvCurrentSkuName = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentSkuName == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      GWDTextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout, and container here is a separate descendant, not the
      // root.
      return new DetailDialogSearchHotBjBinding((ConstraintLayout) rootView, blankView, container,
          ivDialogClose, priceTextView, productImageView, recyclerView, tvCurrentSkuName, tvSure);
    }
    // Converts the numeric id to its package:type/entry name for the message; an id unknown to
    // these resources makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

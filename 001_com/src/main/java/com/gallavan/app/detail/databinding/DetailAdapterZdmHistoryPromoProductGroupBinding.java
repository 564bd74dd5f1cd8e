/*
 * Gives typed access to the four required child views of the
 * detail_adapter_zdm_history_promo_product_group layout and its ConstraintLayout root. inflate
 * produces the view tree, optionally attaches it to a parent, and hands the layout root to bind.
 * bind checks product_recycler_view, tv_all_products, view_background and view_header in that
 * order. It builds the binding only if all four are present, and otherwise throws naming the first
 * id it could not find.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

public final class DetailAdapterZdmHistoryPromoProductGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView productRecyclerView;

  @NonNull
  public final GWDTextView tvAllProducts;

  /**
   * viewBackground and viewHeader are typed as plain View, so their lookups accept any view class
   * with the matching id.
   */
  @NonNull
  public final View viewBackground;

  @NonNull
  public final View viewHeader;

  private DetailAdapterZdmHistoryPromoProductGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView productRecyclerView, @NonNull GWDTextView tvAllProducts,
      @NonNull View viewBackground, @NonNull View viewHeader) {
    this.rootView = rootView;
    this.productRecyclerView = productRecyclerView;
    this.tvAllProducts = tvAllProducts;
    this.viewBackground = viewBackground;
    this.viewHeader = viewHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailAdapterZdmHistoryPromoProductGroupBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdapterZdmHistoryPromoProductGroupBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to the parent manually below, so this call always returns the group
    // layout's own root for bind.
    View root = inflater.inflate(R.layout.detail_adapter_zdm_history_promo_product_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAdapterZdmHistoryPromoProductGroupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out with id set to that lookup. For example, a missing
    // view_background leaves id at R.id.view_background, and view_header is never searched.
    missingId: {
      id = R.id.product_recycler_view;
      RecyclerView productRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (productRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_all_products;
      GWDTextView tvAllProducts = ViewBindings.findChildViewById(rootView, id);
      if (tvAllProducts == null) {
        break missingId;
      }

      id = R.id.view_background;
      View viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      id = R.id.view_header;
      View viewHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewHeader == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a root of another class throws
      // ClassCastException even when all four children exist.
      return new DetailAdapterZdmHistoryPromoProductGroupBinding((ConstraintLayout) rootView,
          productRecyclerView, tvAllProducts, viewBackground, viewHeader);
    }
    // The reported name has the form package:id/entry, so a missing tv_all_products is named by
    // its resource entry, not by a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

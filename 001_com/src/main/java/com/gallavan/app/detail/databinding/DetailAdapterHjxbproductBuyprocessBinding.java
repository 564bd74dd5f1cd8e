/*
 * Binds a layout whose ConstraintLayout root holds a background image, a nested ConstraintLayout
 * and two recycler views, one of them of the WrapContentRecyclerView type. The inflate overloads
 * inflate that layout and hand its root to bind. bind resolves the four children in a fixed order
 * and builds the binding only when all are found; otherwise it throws, naming the first id that
 * was missing. Callers read the public fields directly after construction, and the object holds no
 * other state.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.WrapContentRecyclerView;

public final class DetailAdapterHjxbproductBuyprocessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivTopBackground;

  @NonNull
  public final ConstraintLayout orderPictureLayout;

  @NonNull
  public final RecyclerView orderRecyclerView;

  @NonNull
  public final WrapContentRecyclerView processRecyclerView;

  private DetailAdapterHjxbproductBuyprocessBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivTopBackground, @NonNull ConstraintLayout orderPictureLayout,
      @NonNull RecyclerView orderRecyclerView, @NonNull WrapContentRecyclerView processRecyclerView) {
    this.rootView = rootView;
    this.ivTopBackground = ivTopBackground;
    this.orderPictureLayout = orderPictureLayout;
    this.orderRecyclerView = orderRecyclerView;
    this.processRecyclerView = processRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailAdapterHjxbproductBuyprocessBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdapterHjxbproductBuyprocessBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the root gets parent's layout parameters
    // but is added only by the addView call when attachToParent is true.
    View root = inflater.inflate(R.layout.detail_adapter_hjxbproduct_buyprocess, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAdapterHjxbproductBuyprocessBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // The lookups run in declaration order and stop at the first miss. For example, if both
    // order_recycler_view and process_recycler_view are absent, id still holds
    // R.id.order_recycler_view, and that is the name reported.
    missingId: {
      id = R.id.iv_top_background;
      AppCompatImageView ivTopBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBackground == null) {
        break missingId;
      }

      id = R.id.order_picture_layout;
      ConstraintLayout orderPictureLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderPictureLayout == null) {
        break missingId;
      }

      id = R.id.order_recycler_view;
      RecyclerView orderRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (orderRecyclerView == null) {
        break missingId;
      }

      id = R.id.process_recycler_view;
      WrapContentRecyclerView processRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (processRecyclerView == null) {
        break missingId;
      }

      return new DetailAdapterHjxbproductBuyprocessBinding((ConstraintLayout) rootView,
          ivTopBackground, orderPictureLayout, orderRecyclerView, processRecyclerView);
    }
    // getResourceName turns the numeric id into its resource name, so the exception message
    // identifies the view by name rather than by integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

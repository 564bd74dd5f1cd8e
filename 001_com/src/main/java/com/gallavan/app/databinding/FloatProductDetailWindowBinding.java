/*
 * Binds the floating product-detail window layout: a LinearLayout root holding a blank area, a
 * bottom bar and a content frame. Inflation routes through bind, which requires all three children
 * and throws a NullPointerException naming the first one it cannot find.
 */
package com.gallavan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.R;

public final class FloatProductDetailWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View blankView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final FrameLayout contentLayout;

  /**
   * Private, so bind is the only way to build an instance. bind calls it only after every lookup
   * succeeded, so no field can be null.
   */
  private FloatProductDetailWindowBinding(@NonNull LinearLayout rootView,
      @NonNull View blankView, @NonNull LinearLayout bottomLayout,
      @NonNull FrameLayout contentLayout) {
    this.rootView = rootView;
    this.blankView = blankView;
    this.bottomLayout = bottomLayout;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatProductDetailWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatProductDetailWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when parent is given, so bind receives the window root
    // rather than the parent.
    View root = inflater.inflate(R.layout.float_product_detail_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatProductDetailWindowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order blank_view, bottom_layout, content_layout. When several ids are
      // absent, this order decides which one the error names.
      id = R.id.blank_view;
      View blankView = ViewBindings.findChildViewById(rootView, id);
      if (blankView == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.content_layout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout to match the return type of getRoot, otherwise the cast
      // throws ClassCastException.
      return new FloatProductDetailWindowBinding((LinearLayout) rootView, blankView, bottomLayout,
          contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

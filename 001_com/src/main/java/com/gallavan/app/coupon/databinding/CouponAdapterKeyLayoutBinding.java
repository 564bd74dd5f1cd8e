/*
 * Wraps the coupon key layout, whose ConstraintLayout root holds a single RecyclerView exposed as
 * keyRecyclerView. inflate builds the view tree and passes its root to bind, which finds the list
 * by ID and only then creates the binding, so the field is never null once a binding exists.
 */
package com.gallavan.app.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.coupon.R;

public final class CouponAdapterKeyLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView keyRecyclerView;

  private CouponAdapterKeyLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView keyRecyclerView) {
    this.rootView = rootView;
    this.keyRecyclerView = keyRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponAdapterKeyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponAdapterKeyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so bind always receives the layout's own root; when
    // attachToParent is true, parent must be non-null because the root is added to it here.
    View root = inflater.inflate(R.layout.coupon_adapter_key_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponAdapterKeyLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // With one required view, a break here means key_recycler_view is absent, and its resource
    // name goes into the NullPointerException below.
    missingId: {
      id = R.id.key_recycler_view;
      RecyclerView keyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (keyRecyclerView == null) {
        break missingId;
      }

      return new CouponAdapterKeyLayoutBinding((ConstraintLayout) rootView, keyRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

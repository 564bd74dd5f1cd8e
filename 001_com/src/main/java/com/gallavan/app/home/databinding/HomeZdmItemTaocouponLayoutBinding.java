/*
 * Binds the coupon item layout of the home list, exposing a LinearLayout root with a blank spacer
 * view, a RecyclerView for the coupons and a GWDTextView title. inflate builds the tree and hands
 * its root to bind. bind looks up the three children by id in order and returns the binding only
 * when all are present, otherwise it throws with the resource name of the first missing one.
 */
package com.gallavan.app.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.home.R;
import com.gallavan.core.view.GWDTextView;

public final class HomeZdmItemTaocouponLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A plain View, so any view class with the blank_view id passes the lookup.
   */
  @NonNull
  public final View blankView;

  @NonNull
  public final RecyclerView taoCouponRecyclerview;

  @NonNull
  public final GWDTextView title;

  private HomeZdmItemTaocouponLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull View blankView, @NonNull RecyclerView taoCouponRecyclerview,
      @NonNull GWDTextView title) {
    this.rootView = rootView;
    this.blankView = blankView;
    this.taoCouponRecyclerview = taoCouponRecyclerview;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeZdmItemTaocouponLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeZdmItemTaocouponLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand afterwards, so the root passed to bind is the inflated
    // LinearLayout and not the parent.
    View root = inflater.inflate(R.layout.home_zdm_item_taocoupon_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeZdmItemTaocouponLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup first stores its id; a null result breaks out with that id, so for a layout
    // missing both the list and the title the list's name is reported.
    missingId: {
      id = R.id.blank_view;
      View blankView = ViewBindings.findChildViewById(rootView, id);
      if (blankView == null) {
        break missingId;
      }

      id = R.id.tao_coupon_recyclerview;
      RecyclerView taoCouponRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (taoCouponRecyclerview == null) {
        break missingId;
      }

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes rootView is the LinearLayout root of this layout; another root type
      // throws ClassCastException.
      return new HomeZdmItemTaocouponLayoutBinding((LinearLayout) rootView, blankView,
          taoCouponRecyclerview, title);
    }
    // Turns the missing id into its resource name so the exception names the absent child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

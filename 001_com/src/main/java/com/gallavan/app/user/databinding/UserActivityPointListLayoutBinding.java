/*
 * Binds the views of the user_activity_point_list_layout resource to typed fields, through the
 * same inflate-then-bind flow. bind looks up four children and one included layout by ID in a
 * fixed order, then builds the holder. The first missing ID, including any reported from inside
 * the included layout's own bind, ends the call with a NullPointerException.
 */
package com.gallavan.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.gallavan.app.user.R;

public final class UserActivityPointListLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout appbar;

  @NonNull
  public final ImageView back;

  /**
   * This is a nested binding for the included layout with ID point_count_layout, not a view. Its
   * getRoot returns that layout's top view.
   */
  @NonNull
  public final UserPointCountLayoutBinding pointCountLayout;

  /**
   * Despite its name, this field is typed as a RecyclerView, so its items come from a RecyclerView
   * adapter.
   */
  @NonNull
  public final RecyclerView tabLayout;

  @NonNull
  public final ViewPager viewPager;

  private UserActivityPointListLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout appbar, @NonNull ImageView back,
      @NonNull UserPointCountLayoutBinding pointCountLayout, @NonNull RecyclerView tabLayout,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.back = back;
    this.pointCountLayout = pointCountLayout;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserActivityPointListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserActivityPointListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned View is this layout's root rather than the
    // parent. The root is then added by hand only when attachToParent is true, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.user_activity_point_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserActivityPointListLayoutBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its ID so the error can name it.
    int id;
    missingId: {
      id = R.id.appbar;
      RelativeLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // The include is found first as a plain View, then wrapped by its own binding class, which
      // may throw for a child missing inside it.
      id = R.id.point_count_layout;
      View pointCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (pointCountLayout == null) {
        break missingId;
      }
      UserPointCountLayoutBinding binding_pointCountLayout = UserPointCountLayoutBinding.bind(pointCountLayout);

      id = R.id.tab_layout;
      RecyclerView tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new UserActivityPointListLayoutBinding((ConstraintLayout) rootView, appbar, back,
          binding_pointCountLayout, tabLayout, viewPager);
    }
    // Names the ID held when the block was left, for example one of the form package:id/view_pager
    // if only that child was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

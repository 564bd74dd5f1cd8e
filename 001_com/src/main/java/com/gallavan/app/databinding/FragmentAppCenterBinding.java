/*
 * Binds the app center fragment layout: an app bar with scan and settings icons above a recycler
 * list, all under a ConstraintLayout root. The three-argument inflate lets a caller pass its
 * container, so the root's layout params are built against that container without the root being
 * attached. Both overloads end in bind, which resolves four required children or throws naming the
 * first missing id.
 */
package com.gallavan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.R;
import com.gallavan.core.view.GWDRecyclerView;

public final class FragmentAppCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The app bar is itself a ConstraintLayout. ivScan and ivSetting are still looked up from the
   * root, not from appbar, so they are found at any depth beneath the root.
   */
  @NonNull
  public final ConstraintLayout appbar;

  @NonNull
  public final AppCompatImageView ivScan;

  @NonNull
  public final AppCompatImageView ivSetting;

  @NonNull
  public final GWDRecyclerView recyclerView;

  private FragmentAppCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout appbar, @NonNull AppCompatImageView ivScan,
      @NonNull AppCompatImageView ivSetting, @NonNull GWDRecyclerView recyclerView) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.ivScan = ivScan;
    this.ivSetting = ivSetting;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the root is returned detached and without container-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_app_center, parent, false);
    if (attachToParent) {
      // Runs only when the caller asked for attachment. A null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppCenterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup is generic and casts to the declared type. A view of another class under this
      // id throws ClassCastException rather than taking the missing-id path.
      id = R.id.appbar;
      ConstraintLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      AppCompatImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      AppCompatImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      GWDRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentAppCenterBinding((ConstraintLayout) rootView, appbar, ivScan, ivSetting,
          recyclerView);
    }
    // For example, if iv_setting is absent, id was last set to R.id.iv_setting and the message
    // ends in "<package>:id/iv_setting".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

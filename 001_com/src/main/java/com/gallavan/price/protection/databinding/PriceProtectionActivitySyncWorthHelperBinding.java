/*
 * Binds the two required views of the sync worth helper screen, an app bar and its back image, to
 * typed fields. The inflate methods create the tree from the layout resource and pass its root to
 * bind. bind checks app_bar first and then back, and it throws for the first one it cannot find.
 */
package com.gallavan.price.protection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.price.protection.R;

public final class PriceProtectionActivitySyncWorthHelperBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout appBar;

  @NonNull
  public final ImageView back;

  private PriceProtectionActivitySyncWorthHelperBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout appBar, @NonNull ImageView back) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.back = back;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PriceProtectionActivitySyncWorthHelperBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriceProtectionActivitySyncWorthHelperBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching and from returning the parent instead of the layout
    // root. Attaching is then done by hand when requested, so bind always sees the root.
    View root = inflater.inflate(R.layout.price_protection_activity_sync_worth_helper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriceProtectionActivitySyncWorthHelperBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID being searched when a check breaks out, so the error below reports app_bar
    // if both views are missing.
    missingId: {
      id = R.id.app_bar;
      RelativeLayout appBar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // The app bar is cast to RelativeLayout and the back view to ImageView, so these views in
      // the layout must be of those classes, or subclasses of them, for binding to succeed.
      return new PriceProtectionActivitySyncWorthHelperBinding((ConstraintLayout) rootView, appBar,
          back);
    }
    // Builds the message from the resource name of the first ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

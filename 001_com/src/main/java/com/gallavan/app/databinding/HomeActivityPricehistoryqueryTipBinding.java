/*
 * Binds the views of the home_activity_pricehistoryquery_tip layout to typed fields, so callers
 * reach the close icon, confirm text, content area and header pieces without their own lookups.
 * Callers either inflate the layout through this class or pass an already inflated root to bind.
 * bind checks that every required child exists and then builds the binding.
 */
package com.gallavan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.R;

public final class HomeActivityPricehistoryqueryTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Space headerImageSpace;

  @NonNull
  public final View headerLayout;

  private HomeActivityPricehistoryqueryTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView close, @NonNull TextView confirm,
      @NonNull ConstraintLayout contentLayout, @NonNull Space headerImageSpace,
      @NonNull View headerLayout) {
    this.rootView = rootView;
    this.close = close;
    this.confirm = confirm;
    this.contentLayout = contentLayout;
    this.headerImageSpace = headerImageSpace;
    this.headerLayout = headerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeActivityPricehistoryqueryTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeActivityPricehistoryqueryTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the root afterwards, so bind receives the
    // layout's own top view in both cases. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.home_activity_pricehistoryquery_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeActivityPricehistoryqueryTipBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching, so after a break id still names the missing
    // view. For example, if close is found but confirm is not, the exception message names the
    // confirm id. Views are checked in field order, and the first absent one ends the search.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.header_image_space;
      Space headerImageSpace = ViewBindings.findChildViewById(rootView, id);
      if (headerImageSpace == null) {
        break missingId;
      }

      id = R.id.header_layout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      return new HomeActivityPricehistoryqueryTipBinding((ConstraintLayout) rootView, close, confirm,
          contentLayout, headerImageSpace, headerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the app_center_item_gride_layout item, a ConstraintLayout root holding a bottom divider
 * and four text views for title, description, info and tip. inflate builds the tree and passes it
 * to bind. bind looks up the five children in order and calls the private constructor only when
 * all are found, so the public fields are never null on a returned binding.
 */
package com.gallavan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.R;
import com.gallavan.core.view.GWDTextView;

public final class AppCenterItemGrideLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final GWDTextView desc;

  @NonNull
  public final GWDTextView info;

  @NonNull
  public final GWDTextView tip;

  @NonNull
  public final GWDTextView title;

  private AppCenterItemGrideLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomDivider, @NonNull GWDTextView desc, @NonNull GWDTextView info,
      @NonNull GWDTextView tip, @NonNull GWDTextView title) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.desc = desc;
    this.info = info;
    this.tip = tip;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppCenterItemGrideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppCenterItemGrideLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, and attaching happens through addView, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.app_center_item_gride_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppCenterItemGrideLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // The order of lookups decides which ID is reported: if desc and title are both absent, the
      // message names desc because desc is searched first.
      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.desc;
      GWDTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.info;
      GWDTextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.tip;
      GWDTextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the item root is not a ConstraintLayout.
      return new AppCenterItemGrideLayoutBinding((ConstraintLayout) rootView, bottomDivider, desc,
          info, tip, title);
    }
    // Reached only through a break, since the block otherwise returns; the message carries the
    // package:id/name form of the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

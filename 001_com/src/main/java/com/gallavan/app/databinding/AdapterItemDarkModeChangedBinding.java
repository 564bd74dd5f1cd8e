/*
 * Wraps the adapter_item_dark_mode_changed item layout, a ConstraintLayout holding a title text
 * view and a line view. inflate builds it, and bind resolves both children by ID, returning a
 * binding only when both exist and throwing NullPointerException with the missing ID otherwise.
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

public final class AdapterItemDarkModeChangedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GWDTextView tvTitle;

  @NonNull
  public final View viewLine;

  private AdapterItemDarkModeChangedBinding(@NonNull ConstraintLayout rootView,
      @NonNull GWDTextView tvTitle, @NonNull View viewLine) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemDarkModeChangedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, root layout params declared in the XML are not applied; the three-argument
    // form with a parent keeps them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemDarkModeChangedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.adapter_item_dark_mode_changed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemDarkModeChangedBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // If tv_title is absent, the method throws naming tv_title without ever searching for
      // view_line.
      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Throws ClassCastException if the item's root is not a ConstraintLayout.
      return new AdapterItemDarkModeChangedBinding((ConstraintLayout) rootView, tvTitle, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

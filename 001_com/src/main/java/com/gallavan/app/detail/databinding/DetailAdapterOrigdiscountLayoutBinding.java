/*
 * Binds a layout whose ConstraintLayout root holds a View named headerView and a GWDTextView named
 * tvDesc. The inflate overloads inflate the layout, add it to parent when attachToParent is true,
 * and return bind's result. bind requires both children and throws a NullPointerException naming
 * the first one it cannot find.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

public final class DetailAdapterOrigdiscountLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain View, so the header_view lookup accepts any view type with that id.
   */
  @NonNull
  public final View headerView;

  @NonNull
  public final GWDTextView tvDesc;

  private DetailAdapterOrigdiscountLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View headerView, @NonNull GWDTextView tvDesc) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailAdapterOrigdiscountLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdapterOrigdiscountLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here means the inflater returns the layout root rather than parent, which is what bind
    // expects to receive.
    View root = inflater.inflate(R.layout.detail_adapter_origdiscount_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAdapterOrigdiscountLayoutBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.header_view;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      GWDTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      return new DetailAdapterOrigdiscountLayoutBinding((ConstraintLayout) rootView, headerView,
          tvDesc);
    }
    // If header_view is missing, the message names it even when tv_desc is also absent, because id
    // is set just before each lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to an item layout whose root doubles as its container and which has one
 * required title view. The inflate overloads inflate the layout resource and pass the root to
 * bind, which looks the title up once and either returns a binding with final fields or throws.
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

public final class DetailDialogAdapterSearchHotBjNormalItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind casts the root to ConstraintLayout, so a root of another type
   * fails with ClassCastException before any child lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final GWDTextView tvTitle;

  private DetailDialogAdapterSearchHotBjNormalItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull GWDTextView tvTitle) {
    this.rootView = rootView;
    this.container = container;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailDialogAdapterSearchHotBjNormalItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailDialogAdapterSearchHotBjNormalItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.detail_dialog_adapter_search_hot_bj_normal_item_layout, parent, false);
    // Attaching is kept apart from inflation, so the parent only lends layout parameters; a true
    // flag with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailDialogAdapterSearchHotBjNormalItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DetailDialogAdapterSearchHotBjNormalItemLayoutBinding((ConstraintLayout) rootView,
          container, tvTitle);
    }
    // Converts the numeric id into its resource name, in the package:id/tv_title form, so the
    // exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

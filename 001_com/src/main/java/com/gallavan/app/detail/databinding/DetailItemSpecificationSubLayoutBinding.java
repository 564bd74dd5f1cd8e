/*
 * Binds the specification sub-item layout, whose whole content is one TextView. That view is both
 * the root and the title field. Bind does no child lookups, only a null check and a cast.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gallavan.app.detail.R;

public final class DetailItemSpecificationSubLayoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as rootView, because bind fills it by casting the root.
   */
  @NonNull
  public final TextView title;

  private DetailItemSpecificationSubLayoutBinding(@NonNull TextView rootView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailItemSpecificationSubLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the caller attaches the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailItemSpecificationSubLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the TextView itself, not the parent. Attaching only happens when asked for and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.detail_item_specification_sub_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailItemSpecificationSubLayoutBinding bind(@NonNull View rootView) {
    // Gives a null argument a NullPointerException with the message rootView before any cast is
    // tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a TextView.
    TextView title = (TextView) rootView;

    return new DetailItemSpecificationSubLayoutBinding((TextView) rootView, title);
  }
}

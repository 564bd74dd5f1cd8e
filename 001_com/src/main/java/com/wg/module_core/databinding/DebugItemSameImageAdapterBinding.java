/*
 * Typed holder for a layout whose binding exposes only its ConstraintLayout root and no child
 * views. bind therefore does no id lookups and cannot fail over a missing child.
 */
package com.wg.module_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.wg.module_core.R;

public final class DebugItemSameImageAdapterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private DebugItemSameImageAdapterBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugItemSameImageAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugItemSameImageAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the explicit add keeps the returned view equal to the item root.
    View root = inflater.inflate(R.layout.debug_item_same_image_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugItemSameImageAdapterBinding bind(@NonNull View rootView) {
    // This null check gives a NullPointerException naming rootView instead of failing later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a ConstraintLayout.
    return new DebugItemSameImageAdapterBinding((ConstraintLayout) rootView);
  }
}

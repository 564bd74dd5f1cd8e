/*
 * Binds a small label item layout: a ConstraintLayout root with one ColorTextView child under the
 * id title. Calls to inflate end in bind. bind yields the binding when the title is found and
 * otherwise throws a NullPointerException carrying the id's resource name.
 */
package com.wg.module_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.core.view.ColorTextView;
import com.wg.module_core.R;

public final class CommonZdmItemLabelItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ColorTextView title;

  private CommonZdmItemLabelItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ColorTextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonZdmItemLabelItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonZdmItemLabelItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false keeps the inflated root as the return value while still
    // giving it parent's layout params; a true attachToParent requires parent to be non-null.
    View root = inflater.inflate(R.layout.common_zdm_item_label_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonZdmItemLabelItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      // The lookup result is cast to ColorTextView on assignment, so a title of another view class
      // fails with ClassCastException rather than the missing-id error.
      ColorTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CommonZdmItemLabelItemLayoutBinding((ConstraintLayout) rootView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Typed holder for a list item layout: a ConstraintLayout root with three TextViews named copy,
 * title and value. inflate creates the item and bind looks up the three children by id. It returns
 * a binding only when all three are present and otherwise throws with the first missing id.
 */
package com.wg.module_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wg.module_core.R;

public final class DebugItemCopyLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView copy;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView value;

  private DebugItemCopyLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView copy,
      @NonNull TextView title, @NonNull TextView value) {
    this.rootView = rootView;
    this.copy = copy;
    this.title = title;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugItemCopyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the item's XML layout parameters are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugItemCopyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, which makes the returned view the item root; attaching then
    // happens by hand.
    View root = inflater.inflate(R.layout.debug_item_copy_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugItemCopyLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that after a break it names the view that was not found,
    // checked in the order copy, title, value.
    missingId: {
      id = R.id.copy;
      TextView copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root.
      return new DebugItemCopyLayoutBinding((ConstraintLayout) rootView, copy, title, value);
    }
    // The exception message carries the resource name of the first id not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Typed holder for a text config row: a ConstraintLayout root containing a GWDTextView with the id
 * title. inflate builds the row and bind finds that view. bind returns a binding only when the
 * view is present and otherwise throws.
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

import com.gallavan.core.view.GWDTextView;
import com.wg.module_core.R;

public final class DebugItemTextConfigLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GWDTextView title;

  private DebugItemTextConfigLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull GWDTextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugItemTextConfigLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and leaves the row detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugItemTextConfigLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the row root is returned; attaching happens explicitly below.
    View root = inflater.inflate(R.layout.debug_item_text_config_layout, parent, false);
    if (attachToParent) {
      // A null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugItemTextConfigLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A single lookup, so any failure reports the title id.
    missingId: {
      id = R.id.title;
      // The view found under this id must be a GWDTextView, or the assignment fails with
      // ClassCastException.
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new DebugItemTextConfigLayoutBinding((ConstraintLayout) rootView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Typed holder for a switch row layout: a ConstraintLayout root with a CheckView and a title
 * TextView. inflate builds the row and bind looks up both children by id. bind returns only when
 * both are present and otherwise throws, naming the first missing id.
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

import com.gallavan.core.view.CheckView;
import com.wg.module_core.R;

public final class DebugItemSwitchLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckView configCheckview;

  @NonNull
  public final TextView title;

  private DebugItemSwitchLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckView configCheckview, @NonNull TextView title) {
    this.rootView = rootView;
    this.configCheckview = configCheckview;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugItemSwitchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the row's XML layout parameters are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugItemSwitchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the row root rather than the parent is returned and bound.
    View root = inflater.inflate(R.layout.debug_item_switch_layout, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugItemSwitchLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The CheckView is looked up before the title, so it is the one reported when both are
      // absent.
      id = R.id.config_checkview;
      CheckView configCheckview = ViewBindings.findChildViewById(rootView, id);
      if (configCheckview == null) {
        break missingId;
      }

      // The search covers only views below rootView, so other layouts that also use a title id do
      // not interfere.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DebugItemSwitchLayoutBinding((ConstraintLayout) rootView, configCheckview, title);
    }
    // The exception names the missing id by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

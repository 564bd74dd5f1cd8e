/*
 * Typed holder for a header layout: a ConstraintLayout root holding one Switch. inflate creates
 * the views and bind looks up the switch by id. bind returns a binding only when the switch exists
 * and otherwise throws.
 */
package com.wg.module_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wg.module_core.R;

public final class DebugItemHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Switch configSwitch;

  private DebugItemHeaderLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Switch configSwitch) {
    this.rootView = rootView;
    this.configSwitch = configSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugItemHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and never attaches.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugItemHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the header root, not the parent, is returned and bound.
    View root = inflater.inflate(R.layout.debug_item_header_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true causes a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugItemHeaderLayoutBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup, so any failure reports config_switch.
    missingId: {
      id = R.id.config_switch;
      Switch configSwitch = ViewBindings.findChildViewById(rootView, id);
      if (configSwitch == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new DebugItemHeaderLayoutBinding((ConstraintLayout) rootView, configSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

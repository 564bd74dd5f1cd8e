/*
 * Typed holder for a footer layout: a ConstraintLayout root with two TextViews. inflate builds the
 * views and passes the root to bind, which finds both TextViews by id. bind returns only when both
 * are found and otherwise throws, naming the one that is missing.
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

public final class DebugItemFooterLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView umeng;

  @NonNull
  public final TextView version;

  private DebugItemFooterLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView umeng,
      @NonNull TextView version) {
    this.rootView = rootView;
    this.umeng = umeng;
    this.version = version;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugItemFooterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML layout parameters are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugItemFooterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so it returns the footer root; the explicit add handles
    // attachToParent.
    View root = inflater.inflate(R.layout.debug_item_footer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugItemFooterLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Checked in field order. If both views are absent, the message names the first id looked up,
    // because the block exits at the first miss.
    missingId: {
      id = R.id.umeng;
      TextView umeng = ViewBindings.findChildViewById(rootView, id);
      if (umeng == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new DebugItemFooterLayoutBinding((ConstraintLayout) rootView, umeng, version);
    }
    // Builds the readable resource name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds tab_category_layout, a ConstraintLayout containing an expand image, a plain View named
 * line and a RecyclerView, to typed fields. inflate creates the tree and calls bind. bind resolves
 * expand_iv, line and tb_layout_recycler_view in order and either throws for the first one missing
 * or returns a binding holding all three.
 */
package com.wg.module_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wg.module_core.R;

public final class TabCategoryLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView expandIv;

  /**
   * Declared as a plain View, so a widget of any type with the id line satisfies the lookup.
   */
  @NonNull
  public final View line;

  /**
   * Handed over as found, with no adapter or layout manager set here, so the caller must supply
   * them before it can show items.
   */
  @NonNull
  public final RecyclerView tbLayoutRecyclerView;

  private TabCategoryLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView expandIv, @NonNull View line,
      @NonNull RecyclerView tbLayoutRecyclerView) {
    this.rootView = rootView;
    this.expandIv = expandIv;
    this.line = line;
    this.tbLayoutRecyclerView = tbLayoutRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabCategoryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the addView branch is never reached from here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabCategoryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_category_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabCategoryLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.expand_iv;
      ImageView expandIv = ViewBindings.findChildViewById(rootView, id);
      if (expandIv == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tb_layout_recycler_view;
      RecyclerView tbLayoutRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tbLayoutRecyclerView == null) {
        break missingId;
      }

      return new TabCategoryLayoutBinding((ConstraintLayout) rootView, expandIv, line,
          tbLayoutRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

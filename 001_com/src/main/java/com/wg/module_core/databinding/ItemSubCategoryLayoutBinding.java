/*
 * Binds item_sub_category_layout: a LinearLayout root holding a title text view and a nested
 * RecyclerView for the child rows. Both inflate overloads end in bind, which looks up each
 * required child, fails on the first one missing, and only then builds the binding.
 */
package com.wg.module_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.recyclerview.widget.RecyclerView;

import com.wg.module_core.R;

public final class ItemSubCategoryLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView childRecyclerView;

  @NonNull
  public final TextView title;

  private ItemSubCategoryLayoutBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView childRecyclerView, @NonNull TextView title) {
    this.rootView = rootView;
    this.childRecyclerView = childRecyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubCategoryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubCategoryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent so its layout params apply, but not attached; the addView below
    // attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_sub_category_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubCategoryLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // child_recycler_view is looked up before title, so when both are missing the error names
      // child_recycler_view.
      id = R.id.child_recycler_view;
      RecyclerView childRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (childRecyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; another root type throws
      // ClassCastException.
      return new ItemSubCategoryLayoutBinding((LinearLayout) rootView, childRecyclerView, title);
    }
    // id still holds the id whose lookup failed, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

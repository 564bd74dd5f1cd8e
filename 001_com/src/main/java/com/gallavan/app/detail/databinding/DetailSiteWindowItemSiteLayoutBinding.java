/*
 * Wraps the inflated detail_site_window_item_site_layout and exposes its root and one title text
 * view. inflate builds the tree, optionally attaches it to a parent, and calls bind. bind looks up
 * tv_title beneath the root, then casts the root, and otherwise throws a NullPointerException
 * naming tv_title.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

/**
 * A view binding class for the layout <code>detail_site_window_item_site_layout.xml</code>. Provides
 * access to the views by id, without having to use findViewById.
 */
public final class DetailSiteWindowItemSiteLayoutBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final GWDTextView tvTitle;

  private DetailSiteWindowItemSiteLayoutBinding(
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @androidx.annotation.NonNull GWDTextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @androidx.annotation.NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static DetailSiteWindowItemSiteLayoutBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static DetailSiteWindowItemSiteLayoutBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached. The addView below runs only when attachToParent is true, and parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.detail_site_window_item_site_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static DetailSiteWindowItemSiteLayoutBinding bind(@androidx.annotation.NonNull View rootView) {
    // The first missing view breaks out to the error below, with its id kept in "id".
    int id;
    missingId: {
      id = R.id.tv_title;
      // Searches only the root's descendants. A tv_title view of another class throws a
      // ClassCastException here.
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after tv_title is found, so a wrong root class shows up here as a
      // ClassCastException.
      return new DetailSiteWindowItemSiteLayoutBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
          tvTitle);
    }
    // Only tv_title can fail, so its resource name is always the message suffix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

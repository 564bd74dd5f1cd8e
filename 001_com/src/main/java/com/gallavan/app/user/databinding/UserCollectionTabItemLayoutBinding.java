/*
 * Binds the user_collection_tab_item_layout, a tab item with a tag image, a title and a line view
 * under a ConstraintLayout root. The inflate overloads build the item and call bind. bind looks up
 * the three children by id in that order and passes them to the private constructor. The first
 * child it cannot find ends the search with a NullPointerException that names the missing id.
 */
package com.gallavan.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.user.R;
import com.gallavan.core.view.GWDTextView;

public final class UserCollectionTabItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivTag;

  @NonNull
  public final GWDTextView tvTitle;

  /**
   * Typed only as View, so any view class placed under view_line satisfies the lookup.
   */
  @NonNull
  public final View viewLine;

  private UserCollectionTabItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivTag, @NonNull GWDTextView tvTitle, @NonNull View viewLine) {
    this.rootView = rootView;
    this.ivTag = ivTag;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserCollectionTabItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned item has no parent and no container layout params until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserCollectionTabItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the item's own root as the return value passed to bind; attaching,
    // when requested, happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.user_collection_tab_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserCollectionTabItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run as iv_tag, tv_title, view_line, and id always holds the one being searched. For
    // example, if tv_title and view_line are both missing, the exception names tv_title.
    missingId: {
      id = R.id.iv_tag;
      AppCompatImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when all three views exist; the root cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new UserCollectionTabItemLayoutBinding((ConstraintLayout) rootView, ivTag, tvTitle,
          viewLine);
    }
    // Resolves the failed numeric id into its resource name so the message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

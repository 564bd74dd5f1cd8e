/*
 * Gives typed access to the root and the left, right and title text views of the
 * search_item_no_more_data_layout resource. The inflate overloads build the view tree and pass its
 * root to bind. bind finds each child by id and builds the binding only if all three exist;
 * otherwise it throws with the name of the first missing id.
 */
package com.gallavan.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.search.R;
import com.gallavan.core.view.GWDTextView;

public final class SearchItemNoMoreDataLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GWDTextView left;

  @NonNull
  public final GWDTextView right;

  @NonNull
  public final GWDTextView title;

  private SearchItemNoMoreDataLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull GWDTextView left, @NonNull GWDTextView right, @NonNull GWDTextView title) {
    this.rootView = rootView;
    this.left = left;
    this.right = right;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchItemNoMoreDataLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchItemNoMoreDataLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so it returns the inflated root rather than the
    // parent, and bind gets the layout's own root. addView then attaches it when the caller asks
    // for that.
    View root = inflater.inflate(R.layout.search_item_no_more_data_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchItemNoMoreDataLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Lookups run left, right, title, so if right and title are both absent the message names
    // right.
    missingId: {
      id = R.id.left;
      GWDTextView left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      id = R.id.right;
      GWDTextView right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout; any other root type fails here
      // with ClassCastException.
      return new SearchItemNoMoreDataLayoutBinding((ConstraintLayout) rootView, left, right,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

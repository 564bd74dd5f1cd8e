/*
 * Binds the user_collect_list_of_item_key_word layout, a keyword item whose root is a
 * ConstraintLayout holding one title text view. Both inflate overloads end in bind, which searches
 * beneath the root for tv_title. bind either wraps the title and root in a new binding or throws a
 * NullPointerException that names the missing id.
 */
package com.gallavan.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.user.R;
import com.gallavan.core.view.GWDTextView;

public final class UserCollectListOfItemKeyWordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GWDTextView tvTitle;

  private UserCollectListOfItemKeyWordBinding(@NonNull ConstraintLayout rootView,
      @NonNull GWDTextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserCollectListOfItemKeyWordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the item comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserCollectListOfItemKeyWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the item's root, which bind requires;
    // attaching is a separate addView call that needs a non-null parent.
    View root = inflater.inflate(R.layout.user_collect_list_of_item_key_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserCollectListOfItemKeyWordBinding bind(@NonNull View rootView) {
    int id;
    // id holds tv_title before the search, so the exception after the block can name it if the
    // lookup returns null.
    missingId: {
      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the item's root is not a ConstraintLayout.
      return new UserCollectListOfItemKeyWordBinding((ConstraintLayout) rootView, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

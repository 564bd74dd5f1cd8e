/*
 * Binds the user_collect_list_of_key_word_layout, whose root is itself the keyword RecyclerView,
 * so no child lookup by id takes place. bind checks the root for null, casts it to RecyclerView
 * and stores the same object in both rootView and keyWordRecyclerView.
 */
package com.gallavan.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.gallavan.app.user.R;

public final class UserCollectListOfKeyWordLayoutBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Same instance as rootView and as the value returned by getRoot.
   */
  @NonNull
  public final RecyclerView keyWordRecyclerView;

  private UserCollectListOfKeyWordLayoutBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView keyWordRecyclerView) {
    this.rootView = rootView;
    this.keyWordRecyclerView = keyWordRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static UserCollectListOfKeyWordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserCollectListOfKeyWordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind receives the RecyclerView root; attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.user_collect_list_of_key_word_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserCollectListOfKeyWordLayoutBinding bind(@NonNull View rootView) {
    // With no ids to look up, a null root is the only failure checked here, and it is reported by
    // the parameter name instead of a resource name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a RecyclerView.
    RecyclerView keyWordRecyclerView = (RecyclerView) rootView;

    return new UserCollectListOfKeyWordLayoutBinding((RecyclerView) rootView, keyWordRecyclerView);
  }
}

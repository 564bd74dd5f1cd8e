/*
 * Wraps an inflated view whose root is itself a RecyclerView, and exposes it through getRoot with
 * no other fields.
 */
package com.gallavan.app.search.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class SearchResultRadioLayoutBinding implements ViewBinding {
  @NonNull
  private RecyclerView root;

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return root;
  }

  private SearchResultRadioLayoutBinding(@NonNull RecyclerView root) {
    this.root = root;
  }

  @NonNull
  public static SearchResultRadioLayoutBinding bind(@NonNull View rootView) {
    // The cast needs a RecyclerView root; any other view type throws ClassCastException, since
    // bind checks nothing else.
    return new SearchResultRadioLayoutBinding((RecyclerView) rootView);
  }
}

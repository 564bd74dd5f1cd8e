package com.gallavan.app.search.databinding;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding whose root is a RecyclerView. getRoot returns the held root field.
 */
public final class SearchResultRadioLayoutBinding implements ViewBinding {
  @NonNull
  private RecyclerView root;

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return root;
  }
}

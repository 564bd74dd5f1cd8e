/*
 * Binds the search_activity_home layout to typed references for its app bar, back, camera and
 * clear buttons, search field, search background and text, two RecyclerViews and a
 * SmartRefreshLayout. Both inflate overloads end in bind, and callers can also pass an already
 * inflated root to bind directly. bind looks up the ten required views under the root in a fixed
 * order. It builds the instance only when all of them are found, and otherwise throws naming the
 * id that failed.
 */
package com.gallavan.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.search.R;
import com.gallavan.core.view.GWDTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Instances come only from bind, since the constructor is private, so every field holds a view
 * that was present in the layout when it was bound.
 */
public final class SearchActivityHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout appBar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView camera;

  @NonNull
  public final ImageView clearBtn;

  @NonNull
  public final RecyclerView contentRecyclerView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View searchBackground;

  @NonNull
  public final GWDTextView searchText;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  private SearchActivityHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout appBar, @NonNull ImageView back, @NonNull ImageView camera,
      @NonNull ImageView clearBtn, @NonNull RecyclerView contentRecyclerView,
      @NonNull EditText etSearch, @NonNull RecyclerView recyclerView,
      @NonNull View searchBackground, @NonNull GWDTextView searchText,
      @NonNull SmartRefreshLayout smartRefreshLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.back = back;
    this.camera = camera;
    this.clearBtn = clearBtn;
    this.contentRecyclerView = contentRecyclerView;
    this.etSearch = etSearch;
    this.recyclerView = recyclerView;
    this.searchBackground = searchBackground;
    this.searchText = searchText;
    this.smartRefreshLayout = smartRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout's own root rather than the parent, so
    // bind receives the right view; the parent, if any, only supplies layout params.
    View root = inflater.inflate(R.layout.search_activity_home, parent, false);
    // When attachToParent is true the parent must be non-null, because it is dereferenced on the
    // next line.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchActivityHomeBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.appBar;
      // findChildViewById searches the descendants of the root, not the root itself, and yields
      // null when no view with the id exists.
      ConstraintLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.camera;
      ImageView camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.clear_btn;
      ImageView clearBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearBtn == null) {
        break missingId;
      }

      id = R.id.content_recycler_view;
      RecyclerView contentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (contentRecyclerView == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_background;
      View searchBackground = ViewBindings.findChildViewById(rootView, id);
      if (searchBackground == null) {
        break missingId;
      }

      id = R.id.search_text;
      GWDTextView searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      // Casting the root means a layout whose top view is not a ConstraintLayout fails here with
      // ClassCastException even after all ids are found.
      return new SearchActivityHomeBinding((ConstraintLayout) rootView, appBar, back, camera,
          clearBtn, contentRecyclerView, etSearch, recyclerView, searchBackground, searchText,
          smartRefreshLayout);
    }
    // Reached only after a break, with id holding the id that failed; for example, if back is
    // found but camera is not, id is R.id.camera and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

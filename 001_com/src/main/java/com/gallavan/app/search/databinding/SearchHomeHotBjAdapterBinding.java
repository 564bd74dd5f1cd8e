/*
 * Binds a ConstraintLayout root holding a RecyclerView and two custom text views, giving callers
 * typed fields instead of repeated id lookups. inflate creates the tree from the layout resource,
 * and bind checks the three children in order. bind then either throws with the first missing id's
 * resource name or returns a binding built by the private constructor.
 */
package com.gallavan.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.search.R;
import com.gallavan.core.view.GWDTextView;

public final class SearchHomeHotBjAdapterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested list; like the other fields, it is set once in the constructor and never
   * reassigned.
   */
  @NonNull
  public final RecyclerView childRecyclerView;

  @NonNull
  public final GWDTextView tvLabel;

  @NonNull
  public final GWDTextView tvMore;

  private SearchHomeHotBjAdapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView childRecyclerView, @NonNull GWDTextView tvLabel,
      @NonNull GWDTextView tvMore) {
    this.rootView = rootView;
    this.childRecyclerView = childRecyclerView;
    this.tvLabel = tvLabel;
    this.tvMore = tvMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchHomeHotBjAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root: the parent is null and nothing is attached, so the caller must
    // add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchHomeHotBjAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_home_hot_bj_adapter, parent, false);
    if (attachToParent) {
      // addView runs after inflation so that the returned root is the layout's own view. Calling
      // with attachToParent true and a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchHomeHotBjAdapterBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.child_recycler_view;
      RecyclerView childRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (childRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_label;
      GWDTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      // If tv_label and tv_more are both absent, the break at tv_label fires first and only that
      // id appears in the message.
      id = R.id.tv_more;
      GWDTextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      return new SearchHomeHotBjAdapterBinding((ConstraintLayout) rootView, childRecyclerView,
          tvLabel, tvMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a LinearLayout root holding a custom text view, a RecyclerView, a TextView and a plain
 * View, all from one layout resource. Either inflate overload ends in bind, which looks the four
 * children up by id in a fixed order. It passes them to the private constructor only when every
 * lookup succeeded. The caller owns the returned object and reaches the root through getRoot.
 */
package com.gallavan.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.search.R;
import com.gallavan.core.view.GWDTextView;

public final class SearchDrawerItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GWDTextView all;

  @NonNull
  public final RecyclerView childRecyclerView;

  @NonNull
  public final TextView title;

  @NonNull
  public final View topDivider;

  /**
   * Private, so instances come only from bind, after all four views have been found.
   */
  private SearchDrawerItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull GWDTextView all,
      @NonNull RecyclerView childRecyclerView, @NonNull TextView title, @NonNull View topDivider) {
    this.rootView = rootView;
    this.all = all;
    this.childRecyclerView = childRecyclerView;
    this.title = title;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchDrawerItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes yield no LayoutParams until the view is
    // later added to some parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchDrawerItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_drawer_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchDrawerItemLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.all;
      GWDTextView all = ViewBindings.findChildViewById(rootView, id);
      if (all == null) {
        break missingId;
      }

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

      // top_divider is typed only as View, so any widget with this id passes. The other three
      // lookups are typed to their declared classes and throw ClassCastException on a mismatch.
      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      return new SearchDrawerItemLayoutBinding((LinearLayout) rootView, all, childRecyclerView,
          title, topDivider);
    }
    // getResourceName returns the package:type/entry form, so the message carries the full name of
    // the id that broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

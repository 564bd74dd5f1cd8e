/*
 * Binds a one-row layout holding a single GWDTextView title under a ConstraintLayout. bind looks
 * up only that id, so it needs no labelled block and throws NullPointerException right at the
 * failed lookup.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

public final class DetailItemMarketSortPopLayoutBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final GWDTextView title;

  private DetailItemMarketSortPopLayoutBinding(ConstraintLayout rootView, GWDTextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DetailItemMarketSortPopLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DetailItemMarketSortPopLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. Attaching is done by addView when asked, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.detail_item_market_sort_pop_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DetailItemMarketSortPopLayoutBinding bind(View rootView) {
    int id = R.id.title;
    GWDTextView title = ViewBindings.findChildViewById(rootView, id);
    if (title == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast runs only after the title lookup, so a missing title is reported before a wrong
    // root type would be.
    return new DetailItemMarketSortPopLayoutBinding((ConstraintLayout) rootView, title);
  }
}

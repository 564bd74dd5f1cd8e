/*
 * Binds a ConstraintLayout that holds a RecyclerView, a "more" text, a title text and a header
 * view. bind requires all four ids and throws naming the first one missing. The binding exposes
 * the recycler view, more text and header view as public fields.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

public final class DetailLayoutListproductLowestLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView lowestRecyclerView;

  @NonNull
  public final GWDTextView moreText;

  @NonNull
  public final View headerView;

  private DetailLayoutListproductLowestLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView lowestRecyclerView, @NonNull GWDTextView moreText,
      @NonNull GWDTextView titleView, @NonNull View headerView) {
    this.rootLayout = rootView;
    this.lowestRecyclerView = lowestRecyclerView;
    this.moreText = moreText;
    this.headerView = headerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Lookups run in the order recycler, more, title, header. Because id keeps the last one tried,
   * the exception names exactly the first view that is missing.
   */
  @NonNull
  public static DetailLayoutListproductLowestLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lowest_recycler_view;
      RecyclerView lowestRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (lowestRecyclerView == null) {
        break missingId;
      }

      id = R.id.more;
      GWDTextView moreText = ViewBindings.findChildViewById(rootView, id);
      if (moreText == null) {
        break missingId;
      }

      id = R.id.title;
      GWDTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.view_header;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      return new DetailLayoutListproductLowestLayoutBinding((ConstraintLayout) rootView,
          lowestRecyclerView, moreText, titleView, headerView);
    }
    // Reached only through a break, when one of the four lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

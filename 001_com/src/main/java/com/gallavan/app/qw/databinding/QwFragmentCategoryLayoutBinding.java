/*
 * Exposes the views of the qw_fragment_category_layout resource: an app bar, a back image, two
 * GWDRecyclerViews, a vertical Guideline, a StatePageView and the ConstraintLayout root. inflate
 * creates the tree without attaching it, optionally adds it to the given parent, then calls bind.
 * bind runs six id lookups in a fixed order and stops at the first one that returns null. A
 * binding therefore exists only when every required child was found; otherwise bind throws an
 * exception naming the id that failed.
 */
package com.gallavan.app.qw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.qw.R;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.StatePageView;

public final class QwFragmentCategoryLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout appBar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final GWDRecyclerView childRecyclerView;

  /**
   * Same object as rootView; bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * A Guideline is a view in the hierarchy, so it is looked up and null-checked like the visible
   * children.
   */
  @NonNull
  public final Guideline guidelineVertical;

  @NonNull
  public final GWDRecyclerView parentRecyclerView;

  @NonNull
  public final StatePageView statePageView;

  private QwFragmentCategoryLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout appBar, @NonNull ImageView back,
      @NonNull GWDRecyclerView childRecyclerView, @NonNull ConstraintLayout container,
      @NonNull Guideline guidelineVertical, @NonNull GWDRecyclerView parentRecyclerView,
      @NonNull StatePageView statePageView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.back = back;
    this.childRecyclerView = childRecyclerView;
    this.container = container;
    this.guidelineVertical = guidelineVertical;
    this.parentRecyclerView = parentRecyclerView;
    this.statePageView = statePageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QwFragmentCategoryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QwFragmentCategoryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false so inflation never attaches. Attaching is left to the
    // explicit addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.qw_fragment_category_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QwFragmentCategoryLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.app_bar;
      // The lookup searches the root's descendants rather than the root itself, so each required
      // id must appear somewhere inside the root's tree.
      RelativeLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.child_recycler_view;
      GWDRecyclerView childRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (childRecyclerView == null) {
        break missingId;
      }

      // The cast happens between lookups, so a root that is not a ConstraintLayout passes the
      // first three checks and then fails with a ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.guideline_vertical;
      Guideline guidelineVertical = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVertical == null) {
        break missingId;
      }

      id = R.id.parent_recycler_view;
      GWDRecyclerView parentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (parentRecyclerView == null) {
        break missingId;
      }

      id = R.id.state_page_view;
      StatePageView statePageView = ViewBindings.findChildViewById(rootView, id);
      if (statePageView == null) {
        break missingId;
      }

      return new QwFragmentCategoryLayoutBinding((ConstraintLayout) rootView, appBar, back,
          childRecyclerView, container, guidelineVertical, parentRecyclerView, statePageView);
    }
    // id holds whichever id failed first. For example, if both guideline_vertical and
    // state_page_view are missing, the lookup stops at guideline_vertical and the message names
    // only that one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

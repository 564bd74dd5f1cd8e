/*
 * Gives typed access to the detail_adapter_same layout, whose LinearLayout root contains two
 * RecyclerViews, a title text view and two background views. Callers inflate it with one of the
 * inflate methods or pass an existing root to bind. Either way, bind resolves the five IDs in
 * order and fails on the first absent one. The binding only exposes the two RecyclerViews; the
 * caller must set their adapters and layout managers.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

public final class DetailAdapterSameBinding implements ViewBinding {
  /**
   * Returned by getRoot. Because its type is LinearLayout, bind requires the root passed in to be
   * one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView otherRecyclerView;

  @NonNull
  public final RecyclerView sortRecyclerView;

  @NonNull
  public final GWDTextView tvSameTitle;

  /**
   * viewBackground and viewSortLayoutBackground are both typed as plain View, so only base View
   * methods apply to them without a cast.
   */
  @NonNull
  public final View viewBackground;

  @NonNull
  public final View viewSortLayoutBackground;

  /**
   * Reached only from bind, after all five lookups have returned non-null views.
   */
  private DetailAdapterSameBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView otherRecyclerView, @NonNull RecyclerView sortRecyclerView,
      @NonNull GWDTextView tvSameTitle, @NonNull View viewBackground,
      @NonNull View viewSortLayoutBackground) {
    this.rootView = rootView;
    this.otherRecyclerView = otherRecyclerView;
    this.sortRecyclerView = sortRecyclerView;
    this.tvSameTitle = tvSameTitle;
    this.viewBackground = viewBackground;
    this.viewSortLayoutBackground = viewSortLayoutBackground;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passing no parent means layout_* attributes on the root tag produce no LayoutParams at
   * inflation time.
   */
  @NonNull
  public static DetailAdapterSameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdapterSameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies LayoutParams here. Attachment happens on the next
    // lines, and a null parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.detail_adapter_same, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAdapterSameBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      // If other_recycler_view is found but sort_recycler_view is not, id was just set to
      // R.id.sort_recycler_view. The break then leaves the message naming that view, and the
      // remaining three lookups never run.
      id = R.id.other_recycler_view;
      RecyclerView otherRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (otherRecyclerView == null) {
        break missingId;
      }

      id = R.id.sort_recycler_view;
      RecyclerView sortRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (sortRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_same_title;
      GWDTextView tvSameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSameTitle == null) {
        break missingId;
      }

      id = R.id.view_background;
      View viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      id = R.id.view_sort_layout_background;
      View viewSortLayoutBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewSortLayoutBackground == null) {
        break missingId;
      }

      // The LinearLayout cast happens last, so a root of another type throws ClassCastException
      // instead of the missing-view error.
      return new DetailAdapterSameBinding((LinearLayout) rootView, otherRecyclerView,
          sortRecyclerView, tvSameTitle, viewBackground, viewSortLayoutBackground);
    }
    // The resource name of id, not the raw integer, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

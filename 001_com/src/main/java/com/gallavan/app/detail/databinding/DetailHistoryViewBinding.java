/*
 * Gives typed access to the views of detail_history_view, a ConstraintLayout root with seven
 * required children. These are background, errorImage, historyBottomView, historyTopLayout,
 * recyclerView, stateView (itself a ConstraintLayout) and title. The inflate overloads build the
 * tree and defer to bind, the only path to an instance. bind stops at the first child it cannot
 * find and throws, so a binding object always carries all seven views.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;

public final class DetailHistoryViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final ImageView errorImage;

  @NonNull
  public final View historyBottomView;

  @NonNull
  public final LinearLayout historyTopLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout stateView;

  @NonNull
  public final TextView title;

  private DetailHistoryViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View background, @NonNull ImageView errorImage, @NonNull View historyBottomView,
      @NonNull LinearLayout historyTopLayout, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout stateView, @NonNull TextView title) {
    this.rootView = rootView;
    this.background = background;
    this.errorImage = errorImage;
    this.historyBottomView = historyBottomView;
    this.historyTopLayout = historyTopLayout;
    this.recyclerView = recyclerView;
    this.stateView = stateView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailHistoryViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving the caller to add the root and supply
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailHistoryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false; attaching to parent is done explicitly afterwards, so bind
    // always receives this layout's root.
    View root = inflater.inflate(R.layout.detail_history_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailHistoryViewBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups run in field order. Each assigns id before the null check, so a break leaves
    // id pointing at the first missing view.
    missingId: {
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.error_image;
      ImageView errorImage = ViewBindings.findChildViewById(rootView, id);
      if (errorImage == null) {
        break missingId;
      }

      id = R.id.history_bottom_view;
      View historyBottomView = ViewBindings.findChildViewById(rootView, id);
      if (historyBottomView == null) {
        break missingId;
      }

      id = R.id.history_top_layout;
      LinearLayout historyTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyTopLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The lookup result is cast to the declared type, so a view with this ID that is not a
      // ConstraintLayout throws ClassCastException here instead of breaking out.
      id = R.id.state_view;
      ConstraintLayout stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      // The search is limited to rootView, so R.id.title also being used in other layouts does not
      // affect which view is found here.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout for this cast; all seven children are non-null
      // at this point.
      return new DetailHistoryViewBinding((ConstraintLayout) rootView, background, errorImage,
          historyBottomView, historyTopLayout, recyclerView, stateView, title);
    }
    // The missing view's resource name, e.g. package:id/state_view, is put into the message so the
    // absent ID can be read directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

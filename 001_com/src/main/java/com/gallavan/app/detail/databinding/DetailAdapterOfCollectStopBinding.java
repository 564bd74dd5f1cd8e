/*
 * Holds typed references to the LinearLayout root, a GWDTextView and a background View of one
 * layout. Callers get an instance either from an inflate overload, which inflates, optionally
 * attaches to parent and binds, or from bind on an already inflated view. bind looks up
 * tv_open_collect_notify and then view_background, and throws if either is missing.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

public final class DetailAdapterOfCollectStopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GWDTextView tvOpenCollectNotify;

  @NonNull
  public final View viewBackground;

  private DetailAdapterOfCollectStopBinding(@NonNull LinearLayout rootView,
      @NonNull GWDTextView tvOpenCollectNotify, @NonNull View viewBackground) {
    this.rootView = rootView;
    this.tvOpenCollectNotify = tvOpenCollectNotify;
    this.viewBackground = viewBackground;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailAdapterOfCollectStopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdapterOfCollectStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below, so the root is inflated with parent's layout
    // parameters but is not yet inside it.
    View root = inflater.inflate(R.layout.detail_adapter_of_collect_stop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAdapterOfCollectStopBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // Checking order matters only for the error: with both children missing, the exception names
    // tv_open_collect_notify because that lookup runs first.
    missingId: {
      id = R.id.tv_open_collect_notify;
      GWDTextView tvOpenCollectNotify = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenCollectNotify == null) {
        break missingId;
      }

      id = R.id.view_background;
      View viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      // The root is cast to LinearLayout to match getRoot's return type.
      return new DetailAdapterOfCollectStopBinding((LinearLayout) rootView, tvOpenCollectNotify,
          viewBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

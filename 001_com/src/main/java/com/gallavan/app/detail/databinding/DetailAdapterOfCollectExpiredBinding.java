/*
 * Binds a layout whose LinearLayout root holds a GWDTextView and a plain View, exposed as
 * tvOpenCollectNotify and viewBackground. Both inflate overloads inflate the layout without
 * letting the inflater attach it, optionally add it to parent, and pass it to bind. bind resolves
 * the text view first and the background second before building the binding.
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

public final class DetailAdapterOfCollectExpiredBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GWDTextView tvOpenCollectNotify;

  /**
   * Typed as View, so any widget class with the view_background id satisfies the lookup in bind.
   */
  @NonNull
  public final View viewBackground;

  private DetailAdapterOfCollectExpiredBinding(@NonNull LinearLayout rootView,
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
  public static DetailAdapterOfCollectExpiredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdapterOfCollectExpiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.detail_adapter_of_collect_expired, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAdapterOfCollectExpiredBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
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

      // Only reached when both lookups return non-null; a root that is not a LinearLayout fails
      // this cast with a ClassCastException.
      return new DetailAdapterOfCollectExpiredBinding((LinearLayout) rootView, tvOpenCollectNotify,
          viewBackground);
    }
    // id still holds whichever of the two ids failed, so a missing text view is reported even if
    // the background is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the detail_adapter_zdm_buy_step_text_layout resource so callers reach its tv_title view
 * through a typed, non-null field instead of repeated lookups. Instances come only from inflate,
 * which builds the tree and hands it to bind, or from bind applied to an existing tree. bind
 * either returns a complete binding or throws, so no half-filled object exists.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

public final class DetailAdapterZdmBuyStepTextLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GWDTextView tvTitle;

  private DetailAdapterZdmBuyStepTextLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull GWDTextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailAdapterZdmBuyStepTextLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdapterZdmBuyStepTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added by hand after inflation so that root is always the layout itself, whether
    // or not a parent is supplied.
    View root = inflater.inflate(R.layout.detail_adapter_zdm_buy_step_text_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAdapterZdmBuyStepTextLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // If the root view is of another class, this cast throws ClassCastException even though
      // tv_title was found.
      return new DetailAdapterZdmBuyStepTextLayoutBinding((ConstraintLayout) rootView, tvTitle);
    }
    // The message uses the resource name rather than the raw integer, in the form
    // package:id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

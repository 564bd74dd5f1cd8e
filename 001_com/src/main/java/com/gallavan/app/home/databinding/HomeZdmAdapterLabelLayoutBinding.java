/*
 * Exposes the RecyclerView with id label_recycler_view from the home_zdm_adapter_label_layout
 * resource, rooted at a LinearLayout. inflate creates the layout and passes its root to bind. bind
 * returns the binding only when that RecyclerView is found; otherwise it throws a
 * NullPointerException naming the missing id.
 */
package com.gallavan.app.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.home.R;

public final class HomeZdmAdapterLabelLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set once from bind and never null. Its adapter and layout manager are not set here and are
   * left to the caller.
   */
  @NonNull
  public final RecyclerView labelRecyclerView;

  private HomeZdmAdapterLabelLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView labelRecyclerView) {
    this.rootView = rootView;
    this.labelRecyclerView = labelRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeZdmAdapterLabelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeZdmAdapterLabelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_zdm_adapter_label_layout, parent, false);
    // attachToParent true requires a non-null parent, because the root is added to it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeZdmAdapterLabelLayoutBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.label_recycler_view;
      RecyclerView labelRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (labelRecyclerView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new HomeZdmAdapterLabelLayoutBinding((LinearLayout) rootView, labelRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

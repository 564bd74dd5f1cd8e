/*
 * Binds the three views of detail_layout_item_sku_layout, whose root is a LinearLayout: an inner
 * LinearLayout container, a divider view and a title text view. inflate inflates the layout and
 * passes its top view to bind. bind resolves container, divider and title in that order and
 * returns a new instance, or throws naming the first id that is missing.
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

public final class DetailLayoutItemSkuLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout found by id under the root, distinct from the rootView that getRoot returns.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final GWDTextView title;

  /**
   * Only bind calls this, after confirming all three views exist.
   */
  private DetailLayoutItemSkuLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull View divider, @NonNull GWDTextView title) {
    this.rootView = rootView;
    this.container = container;
    this.divider = divider;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailLayoutItemSkuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the inflated root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailLayoutItemSkuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so bind gets the layout's own top view; parent, when given,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.detail_layout_item_sku_layout, parent, false);
    // parent must be non-null if attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If both divider and title are absent, only divider is reported, because the search stops at
   * the first failure.
   */
  @NonNull
  public static DetailLayoutItemSkuLayoutBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, this cast throws ClassCastException.
      return new DetailLayoutItemSkuLayoutBinding((LinearLayout) rootView, container, divider,
          title);
    }
    // The resource name, for example package:id/container when container is missing, is appended
    // to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the SKU item layout: a top-level LinearLayout holding a FlowLayout and a title text view.
 * inflate builds the tree and delegates to bind. Bind looks up both children in order and builds
 * the holder, or throws with the first id it could not find.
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
import com.gallavan.core.view.flow.FlowLayout;

public final class DetailItemSkuLayoutBinding implements ViewBinding {
  /**
   * The top-level LinearLayout returned by getRoot. It is distinct from both looked-up children.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlowLayout flowLayout;

  @NonNull
  public final GWDTextView title;

  private DetailItemSkuLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FlowLayout flowLayout, @NonNull GWDTextView title) {
    this.rootView = rootView;
    this.flowLayout = flowLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailItemSkuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the result unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailItemSkuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the layout root is returned. The parent only provides layout params
    // unless it is added on the next line, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.detail_item_sku_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailItemSkuLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // flow_layout is checked first, so if both children are absent the error names flow_layout.
      id = R.id.flow_layout;
      FlowLayout flowLayout = ViewBindings.findChildViewById(rootView, id);
      if (flowLayout == null) {
        break missingId;
      }

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout at the top of the layout and throws ClassCastException
      // otherwise.
      return new DetailItemSkuLayoutBinding((LinearLayout) rootView, flowLayout, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a step row layout, exposing a FlowLayout, two GWDTextViews and two DividerViews as final
 * fields around a ConstraintLayout root. The inflate overloads create the tree, attach it only on
 * request, and then hand it to bind. bind checks the five ids in order and throws a
 * NullPointerException with the first missing one's resource name.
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
import com.gallavan.core.view.DividerView;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.flow.FlowLayout;

public final class DetailAdapterZdmBuyStepLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FlowLayout flowLayout;

  @NonNull
  public final GWDTextView tvNum;

  @NonNull
  public final GWDTextView tvTitle;

  @NonNull
  public final DividerView viewBottomDash;

  @NonNull
  public final DividerView viewTopDash;

  private DetailAdapterZdmBuyStepLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlowLayout flowLayout, @NonNull GWDTextView tvNum, @NonNull GWDTextView tvTitle,
      @NonNull DividerView viewBottomDash, @NonNull DividerView viewTopDash) {
    this.rootView = rootView;
    this.flowLayout = flowLayout;
    this.tvNum = tvNum;
    this.tvTitle = tvTitle;
    this.viewBottomDash = viewBottomDash;
    this.viewTopDash = viewTopDash;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailAdapterZdmBuyStepLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached until the caller adds getRoot somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdapterZdmBuyStepLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return this layout's root. attachToParent true requires a non-null
    // parent because addView is called on it.
    View root = inflater.inflate(R.layout.detail_adapter_zdm_buy_step_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAdapterZdmBuyStepLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Lookups run in field order, so a tree missing both flow_layout and tv_title reports
      // flow_layout.
      id = R.id.flow_layout;
      FlowLayout flowLayout = ViewBindings.findChildViewById(rootView, id);
      if (flowLayout == null) {
        break missingId;
      }

      id = R.id.tv_num;
      GWDTextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_bottom_dash;
      DividerView viewBottomDash = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomDash == null) {
        break missingId;
      }

      id = R.id.view_top_dash;
      DividerView viewTopDash = ViewBindings.findChildViewById(rootView, id);
      if (viewTopDash == null) {
        break missingId;
      }

      // tvNum and tvTitle share a type, as do the two DividerViews, so the argument order is all
      // that keeps top and bottom dash, and number and title, in the right fields.
      return new DetailAdapterZdmBuyStepLayoutBinding((ConstraintLayout) rootView, flowLayout, tvNum,
          tvTitle, viewBottomDash, viewTopDash);
    }
    // Only reached after a break, when id names the view that was not found under rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

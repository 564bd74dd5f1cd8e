/*
 * Binds the detail_adapter_hjxb_buy_step_group_layout layout: a ConstraintLayout root holding a
 * nested recycler view, a flow layout, a divider, number and title text views, and two dashed
 * divider views. bind finds each by id in field order and builds the instance only when every one
 * is present. The binding sets nothing on these views; the recycler view's adapter and the flow
 * layout's contents are left to the caller, who reaches them through the public fields.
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
import com.gallavan.core.view.WrapContentRecyclerView;
import com.gallavan.core.view.flow.FlowLayout;

public final class DetailAdapterHjxbBuyStepGroupLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only the view reference is stored; the binding attaches no adapter or layout manager to this
   * recycler view.
   */
  @NonNull
  public final WrapContentRecyclerView childRecyclerView;

  @NonNull
  public final FlowLayout sufFlowLayout;

  /**
   * Declared as plain View, so any view class under top_divider passes the lookup; the two dash
   * fields below must be DividerView.
   */
  @NonNull
  public final View topDivider;

  @NonNull
  public final GWDTextView tvNum;

  @NonNull
  public final GWDTextView tvTitle;

  @NonNull
  public final DividerView viewBottomDash;

  @NonNull
  public final DividerView viewTopDash;

  private DetailAdapterHjxbBuyStepGroupLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull WrapContentRecyclerView childRecyclerView, @NonNull FlowLayout sufFlowLayout,
      @NonNull View topDivider, @NonNull GWDTextView tvNum, @NonNull GWDTextView tvTitle,
      @NonNull DividerView viewBottomDash, @NonNull DividerView viewTopDash) {
    this.rootView = rootView;
    this.childRecyclerView = childRecyclerView;
    this.sufFlowLayout = sufFlowLayout;
    this.topDivider = topDivider;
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
  public static DetailAdapterHjxbBuyStepGroupLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied at inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdapterHjxbBuyStepGroupLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the returned view is the row itself, as bind needs. When
    // attachToParent is true, the row is added afterward, which requires a non-null parent.
    View root = inflater.inflate(R.layout.detail_adapter_hjxb_buy_step_group_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAdapterHjxbBuyStepGroupLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from child_recycler_view to view_top_dash. For example, if the first five are
    // found but view_bottom_dash is missing, id stays at R.id.view_bottom_dash, and view_top_dash
    // is never searched.
    missingId: {
      id = R.id.child_recycler_view;
      // The search covers only views under rootView. A freshly inflated recycler has no item views
      // yet, so nothing inside it can supply these ids.
      WrapContentRecyclerView childRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (childRecyclerView == null) {
        break missingId;
      }

      id = R.id.suf_flow_layout;
      FlowLayout sufFlowLayout = ViewBindings.findChildViewById(rootView, id);
      if (sufFlowLayout == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.tv_num;
      GWDTextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_title;
      // R.id.tv_title appears in other layouts too, but only a view under this root can satisfy
      // this lookup.
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_bottom_dash;
      // The result is cast to DividerView here, so a different view class under this id fails with
      // ClassCastException rather than being treated as missing.
      DividerView viewBottomDash = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomDash == null) {
        break missingId;
      }

      id = R.id.view_top_dash;
      DividerView viewTopDash = ViewBindings.findChildViewById(rootView, id);
      if (viewTopDash == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the root must be a ConstraintLayout for the
      // cast to pass.
      return new DetailAdapterHjxbBuyStepGroupLayoutBinding((ConstraintLayout) rootView,
          childRecyclerView, sufFlowLayout, topDivider, tvNum, tvTitle, viewBottomDash, viewTopDash);
    }
    // Whichever id broke out is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout missing any of the seven ids therefore fails on inflate or bind instead of at a
    // later null use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps an inflated product list item layout whose root is a LinearLayout and exposes its child
 * views as typed final fields. Callers either go through inflate, which always ends in bind, or
 * hand an already inflated view straight to bind. bind resolves every view by id before
 * constructing anything, so an instance exists only once all lookups have succeeded. A missing
 * view aborts with a NullPointerException naming its id. Every field is fixed at construction and
 * never reassigned.
 */
package com.wg.module_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;
import com.gallavan.core.view.flow.FlowLayout;
import com.wg.module_core.R;

public final class CommonAdapterZdmProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FlowLayout flowLayout;

  @NonNull
  public final RoundSimpleDraweeView ivImage;

  /**
   * Same object as rootView: bind fills it by casting the root rather than by an id lookup, so the
   * layout's root element serves both fields.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final GWDTextView tvMarket;

  @NonNull
  public final GWDTextView tvPrice;

  @NonNull
  public final GWDTextView tvTitle;

  @NonNull
  public final GWDTextView tvUpdateTime;

  @NonNull
  public final View viewTopDivider;

  private CommonAdapterZdmProductBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout container, @NonNull FlowLayout flowLayout,
      @NonNull RoundSimpleDraweeView ivImage, @NonNull LinearLayout root,
      @NonNull GWDTextView tvMarket, @NonNull GWDTextView tvPrice, @NonNull GWDTextView tvTitle,
      @NonNull GWDTextView tvUpdateTime, @NonNull View viewTopDivider) {
    this.rootView = rootView;
    this.container = container;
    this.flowLayout = flowLayout;
    this.ivImage = ivImage;
    this.root = root;
    this.tvMarket = tvMarket;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
    this.tvUpdateTime = tvUpdateTime;
    this.viewTopDivider = viewTopDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonAdapterZdmProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonAdapterZdmProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent given but attach false lets parent supply layout params while the
    // inflated root itself is returned; passing true would return parent instead, which bind could
    // not cast. parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.common_adapter_zdm_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonAdapterZdmProductBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup among rootView's descendants. A break therefore
    // leaves id at the first view, in declaration order, that was not found, and the later lookups
    // never run.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.flow_layout;
      FlowLayout flowLayout = ViewBindings.findChildViewById(rootView, id);
      if (flowLayout == null) {
        break missingId;
      }

      id = R.id.iv_image;
      RoundSimpleDraweeView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      // No lookup here because the root is the item itself. A rootView that is not a LinearLayout
      // fails with ClassCastException rather than the missing-id error.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.tv_market;
      GWDTextView tvMarket = ViewBindings.findChildViewById(rootView, id);
      if (tvMarket == null) {
        break missingId;
      }

      id = R.id.tv_price;
      GWDTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_update_time;
      GWDTextView tvUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateTime == null) {
        break missingId;
      }

      id = R.id.view_top_divider;
      View viewTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewTopDivider == null) {
        break missingId;
      }

      return new CommonAdapterZdmProductBinding((LinearLayout) rootView, container, flowLayout,
          ivImage, root, tvMarket, tvPrice, tvTitle, tvUpdateTime, viewTopDivider);
    }
    // Turns the numeric id back into its resource name. For example, an absent tv_price yields a
    // message ending in the full tv_price resource name instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

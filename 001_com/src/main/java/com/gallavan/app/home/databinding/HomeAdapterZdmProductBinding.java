/*
 * Binds a LinearLayout-rooted layout to nine typed fields: a ConstraintLayout container, a
 * FlowLayout, a rounded drawee image, four text views, a divider view, and the root itself under
 * the name root. Callers inflate it through either inflate method or hand an existing view to
 * bind. bind finds each child by id in a fixed order. The first child that is not found ends the
 * search and bind throws, naming that id, so any returned instance has all fields set.
 */
package com.gallavan.app.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.home.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;
import com.gallavan.core.view.flow.FlowLayout;

public final class HomeAdapterZdmProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FlowLayout flowLayout;

  @NonNull
  public final RoundSimpleDraweeView ivImage;

  /**
   * Same object as rootView, reachable under this public name. bind fills it by a cast, not by a
   * lookup.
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

  private HomeAdapterZdmProductBinding(@NonNull LinearLayout rootView,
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
  public static HomeAdapterZdmProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeAdapterZdmProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the inflater returns the layout's root, which bind needs, while the
    // parent still supplies layout params. Attaching, if asked for, happens on the next lines and
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.home_adapter_zdm_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeAdapterZdmProductBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each step assigns id before its lookup, so when a break leaves the block, id names the
    // missing child. For example, if the flow layout is absent, id is R.id.flow_layout and the
    // later children are never searched.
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

      // The root is not searched for, since it is rootView itself. The cast throws
      // ClassCastException if the layout root is not a LinearLayout, and it does so before the
      // text views are looked up.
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

      // Reaching this point means all eight lookups returned non-null, which is what lets every
      // field be marked NonNull.
      return new HomeAdapterZdmProductBinding((LinearLayout) rootView, container, flowLayout,
          ivImage, root, tvMarket, tvPrice, tvTitle, tvUpdateTime, viewTopDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

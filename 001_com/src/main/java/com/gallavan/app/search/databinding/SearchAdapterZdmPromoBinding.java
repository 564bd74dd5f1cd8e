/*
 * Binds the search_adapter_zdm_promo layout, rooted at a LinearLayout, to references for its
 * container, image, market, price, title and update time texts and its top divider. Both inflate
 * forms end in bind, which verifies each required child before constructing the binding and
 * otherwise throws with the first missing id. The root is exposed both through getRoot and as the
 * public root field.
 */
package com.gallavan.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.search.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;

/**
 * Only produced by bind, so all eight public fields refer to views found under, or equal to, the
 * inflated root.
 */
public final class SearchAdapterZdmPromoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RoundSimpleDraweeView ivImage;

  /**
   * Same instance as rootView, set from the root in bind rather than found by id.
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

  private SearchAdapterZdmPromoBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout container, @NonNull RoundSimpleDraweeView ivImage,
      @NonNull LinearLayout root, @NonNull GWDTextView tvMarket, @NonNull GWDTextView tvPrice,
      @NonNull GWDTextView tvTitle, @NonNull GWDTextView tvUpdateTime,
      @NonNull View viewTopDivider) {
    this.rootView = rootView;
    this.container = container;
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
  public static SearchAdapterZdmPromoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchAdapterZdmPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate attaches nothing itself so that it returns this layout's root for bind; the optional
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.search_adapter_zdm_promo, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchAdapterZdmPromoBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.container;
      // Lookups skip the root, search its descendants, and return null when no match exists.
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_image;
      RoundSimpleDraweeView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      // The root fills the root field because it cannot be found as a child; a root that is not a
      // LinearLayout throws ClassCastException here, after container and ivImage have already been
      // checked.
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

      // Argument order must match the constructor's parameter order, since several parameters
      // share the GWDTextView type and a swap would still compile.
      return new SearchAdapterZdmPromoBinding((LinearLayout) rootView, container, ivImage, root,
          tvMarket, tvPrice, tvTitle, tvUpdateTime, viewTopDivider);
    }
    // For example, with every view present except tv_price, the break leaves id equal to
    // R.id.tv_price and that resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

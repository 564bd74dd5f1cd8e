/*
 * Wraps the view tree of R.layout.user_collect_adapter_default_new, rooted at a LinearLayout, in
 * an object with seventeen typed child views. These include an image, price and tag text views,
 * two dividers and a FlowLayout. Either inflate overload builds the tree and calls bind. bind
 * resolves each id in a fixed order and only then runs the private constructor, so a returned
 * binding has every field set. A missing view stops the lookups at once and raises a
 * NullPointerException that names its id. Apart from these references the object keeps no state.
 */
package com.gallavan.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.user.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;
import com.gallavan.core.view.flow.FlowLayout;

public final class UserCollectAdapterDefaultNewBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final RoundSimpleDraweeView image;

  @NonNull
  public final AppCompatImageView ivSelected;

  @NonNull
  public final PriceTextView priceTextView;

  @NonNull
  public final FlowLayout promoFlowLayout;

  @NonNull
  public final GWDTextView rebateLayout;

  @NonNull
  public final View topDivider;

  @NonNull
  public final GWDTextView tvDesc;

  @NonNull
  public final GWDTextView tvDownInfo;

  @NonNull
  public final GWDTextView tvMarket;

  @NonNull
  public final GWDTextView tvMultipieceTag;

  @NonNull
  public final GWDTextView tvOpenTag;

  @NonNull
  public final GWDTextView tvOrgPrice;

  @NonNull
  public final GWDTextView tvTitle;

  @NonNull
  public final View viewOpenTag;

  /**
   * Private so that instances come only from bind. Several parameters share the type GWDTextView,
   * so swapping two of them in the call below would still compile but would bind the wrong views.
   */
  private UserCollectAdapterDefaultNewBinding(@NonNull LinearLayout rootView,
      @NonNull View bottomDivider, @NonNull ConstraintLayout container,
      @NonNull Guideline guideline, @NonNull RoundSimpleDraweeView image,
      @NonNull AppCompatImageView ivSelected, @NonNull PriceTextView priceTextView,
      @NonNull FlowLayout promoFlowLayout, @NonNull GWDTextView rebateLayout,
      @NonNull View topDivider, @NonNull GWDTextView tvDesc, @NonNull GWDTextView tvDownInfo,
      @NonNull GWDTextView tvMarket, @NonNull GWDTextView tvMultipieceTag,
      @NonNull GWDTextView tvOpenTag, @NonNull GWDTextView tvOrgPrice,
      @NonNull GWDTextView tvTitle, @NonNull View viewOpenTag) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.container = container;
    this.guideline = guideline;
    this.image = image;
    this.ivSelected = ivSelected;
    this.priceTextView = priceTextView;
    this.promoFlowLayout = promoFlowLayout;
    this.rebateLayout = rebateLayout;
    this.topDivider = topDivider;
    this.tvDesc = tvDesc;
    this.tvDownInfo = tvDownInfo;
    this.tvMarket = tvMarket;
    this.tvMultipieceTag = tvMultipieceTag;
    this.tvOpenTag = tvOpenTag;
    this.tvOrgPrice = tvOrgPrice;
    this.tvTitle = tvTitle;
    this.viewOpenTag = viewOpenTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout_ attributes on the root LinearLayout are ignored until the caller
   * adds the view to a container.
   */
  @NonNull
  public static UserCollectAdapterDefaultNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserCollectAdapterDefaultNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the item's own root, which bind needs. A true
    // attachToParent then adds it by hand and requires a non-null parent.
    View root = inflater.inflate(R.layout.user_collect_adapter_default_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserCollectAdapterDefaultNewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still held in "id".
    int id;
    missingId: {
      // bottom_divider is checked first. If both it and tv_title were missing, the error would
      // name bottom_divider only.
      id = R.id.bottom_divider;
      // Typed as plain View, so any view class carrying this id passes the lookup; the same holds
      // for topDivider and viewOpenTag.
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.image;
      RoundSimpleDraweeView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.iv_selected;
      AppCompatImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.price_text_view;
      // The found view is cast to PriceTextView on assignment, so a view of another class with
      // this id throws ClassCastException rather than breaking to the missing-id path.
      PriceTextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.promo_flow_layout;
      FlowLayout promoFlowLayout = ViewBindings.findChildViewById(rootView, id);
      if (promoFlowLayout == null) {
        break missingId;
      }

      id = R.id.rebate_layout;
      GWDTextView rebateLayout = ViewBindings.findChildViewById(rootView, id);
      if (rebateLayout == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      GWDTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_down_info;
      GWDTextView tvDownInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvDownInfo == null) {
        break missingId;
      }

      id = R.id.tv_market;
      GWDTextView tvMarket = ViewBindings.findChildViewById(rootView, id);
      if (tvMarket == null) {
        break missingId;
      }

      id = R.id.tv_multipiece_tag;
      GWDTextView tvMultipieceTag = ViewBindings.findChildViewById(rootView, id);
      if (tvMultipieceTag == null) {
        break missingId;
      }

      id = R.id.tv_open_tag;
      GWDTextView tvOpenTag = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenTag == null) {
        break missingId;
      }

      id = R.id.tv_org_price;
      GWDTextView tvOrgPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOrgPrice == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_open_tag;
      View viewOpenTag = ViewBindings.findChildViewById(rootView, id);
      if (viewOpenTag == null) {
        break missingId;
      }

      // The arguments follow field order. The cast requires the inflated root to be a
      // LinearLayout.
      return new UserCollectAdapterDefaultNewBinding((LinearLayout) rootView, bottomDivider,
          container, guideline, image, ivSelected, priceTextView, promoFlowLayout, rebateLayout,
          topDivider, tvDesc, tvDownInfo, tvMarket, tvMultipieceTag, tvOpenTag, tvOrgPrice, tvTitle,
          viewOpenTag);
    }
    // Runs only after a break, with id naming the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

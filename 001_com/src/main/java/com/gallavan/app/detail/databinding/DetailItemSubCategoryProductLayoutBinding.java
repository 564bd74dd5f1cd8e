/*
 * Binds the sub-category product item layout: twelve children covering images, text, two
 * FlowLayouts, price views and two plain views, all under a top-level LinearLayout. inflate builds
 * the tree from the layout resource and passes it to bind. Bind looks up every child in a fixed
 * order, stops at the first one that is missing and throws with its resource name. Only when all
 * twelve are found does it build the holder, whose fields are then final and set once. Adding a
 * required view to the layout means adding both a lookup here and a constructor argument.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceView;
import com.gallavan.core.view.flow.FlowLayout;

public final class DetailItemSubCategoryProductLayoutBinding implements ViewBinding {
  /**
   * The top-level LinearLayout returned by getRoot. It is distinct from priceLayout, which is a
   * nested LinearLayout found by its own id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GWDTextView extraText;

  /**
   * image and marketIcon are two separate SimpleDraweeView children, found by different ids.
   */
  @NonNull
  public final SimpleDraweeView image;

  /**
   * labelFlowLayout and promoFlowLayout are separate FlowLayout children with their own ids.
   */
  @NonNull
  public final FlowLayout labelFlowLayout;

  /**
   * line and topView are typed only as View, so callers get no subclass methods on them without a
   * cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final SimpleDraweeView marketIcon;

  @NonNull
  public final GWDTextView marketName;

  /**
   * price, a GWDTextView, and priceView, a PriceView, are separate children. Changing one does not
   * affect the other.
   */
  @NonNull
  public final GWDTextView price;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final PriceView priceView;

  @NonNull
  public final FlowLayout promoFlowLayout;

  @NonNull
  public final GWDTextView title;

  @NonNull
  public final View topView;

  private DetailItemSubCategoryProductLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull GWDTextView extraText, @NonNull SimpleDraweeView image,
      @NonNull FlowLayout labelFlowLayout, @NonNull View line, @NonNull SimpleDraweeView marketIcon,
      @NonNull GWDTextView marketName, @NonNull GWDTextView price,
      @NonNull LinearLayout priceLayout, @NonNull PriceView priceView,
      @NonNull FlowLayout promoFlowLayout, @NonNull GWDTextView title, @NonNull View topView) {
    this.rootView = rootView;
    this.extraText = extraText;
    this.image = image;
    this.labelFlowLayout = labelFlowLayout;
    this.line = line;
    this.marketIcon = marketIcon;
    this.marketName = marketName;
    this.price = price;
    this.priceLayout = priceLayout;
    this.priceView = priceView;
    this.promoFlowLayout = promoFlowLayout;
    this.title = title;
    this.topView = topView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailItemSubCategoryProductLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves attaching to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailItemSubCategoryProductLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return this layout's root, not the parent. Attaching is
    // done explicitly and needs a non-null parent.
    View root = inflater.inflate(R.layout.detail_item_sub_category_product_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailItemSubCategoryProductLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of these checks decides which id is reported. For example, if image and title
      // are both absent the message names image, because image is checked second and title
      // eleventh.
      id = R.id.extra_text;
      GWDTextView extraText = ViewBindings.findChildViewById(rootView, id);
      if (extraText == null) {
        break missingId;
      }

      id = R.id.image;
      SimpleDraweeView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.label_flow_layout;
      FlowLayout labelFlowLayout = ViewBindings.findChildViewById(rootView, id);
      if (labelFlowLayout == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.market_icon;
      SimpleDraweeView marketIcon = ViewBindings.findChildViewById(rootView, id);
      if (marketIcon == null) {
        break missingId;
      }

      id = R.id.market_name;
      GWDTextView marketName = ViewBindings.findChildViewById(rootView, id);
      if (marketName == null) {
        break missingId;
      }

      id = R.id.price;
      GWDTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_layout;
      LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.price_view;
      PriceView priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.promo_flow_layout;
      FlowLayout promoFlowLayout = ViewBindings.findChildViewById(rootView, id);
      if (promoFlowLayout == null) {
        break missingId;
      }

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_view;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout at the top of the layout and throws ClassCastException
      // otherwise. The arguments must match the constructor's parameter order.
      return new DetailItemSubCategoryProductLayoutBinding((LinearLayout) rootView, extraText, image,
          labelFlowLayout, line, marketIcon, marketName, price, priceLayout, priceView,
          promoFlowLayout, title, topView);
    }
    // id still holds the failed lookup, and getResourceName converts it into the name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

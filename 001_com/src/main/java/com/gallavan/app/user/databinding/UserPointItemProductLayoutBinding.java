/*
 * Binds the user_point_item_product_layout tree, whose root is a LinearLayout, to ten typed child
 * references. These cover an image, several text and price views, a flow layout, a rebate icon and
 * a not-login section with its label. inflate creates the tree and forwards it to bind, and bind
 * can also be called on an existing view. Lookups run in field order and stop at the first absent
 * id, which is reported in a NullPointerException, so a partly filled binding is never returned.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.user.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;
import com.gallavan.core.view.flow.FlowLayout;

public final class UserPointItemProductLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlowLayout flowLayout;

  @NonNull
  public final RoundSimpleDraweeView image;

  @NonNull
  public final AppCompatImageView ivRebateIcon;

  @NonNull
  public final GWDTextView marketName;

  /**
   * A ConstraintLayout nested inside the LinearLayout root, found by id like the other children
   * rather than being the root itself.
   */
  @NonNull
  public final ConstraintLayout notloginLayout;

  @NonNull
  public final GWDTextView orgPrice;

  @NonNull
  public final GWDTextView price;

  @NonNull
  public final PriceTextView priceTextView;

  @NonNull
  public final GWDTextView title;

  @NonNull
  public final GWDTextView tvNotloginLabel;

  /**
   * Private so that only bind, after confirming that every child exists, can create an instance.
   */
  private UserPointItemProductLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FlowLayout flowLayout, @NonNull RoundSimpleDraweeView image,
      @NonNull AppCompatImageView ivRebateIcon, @NonNull GWDTextView marketName,
      @NonNull ConstraintLayout notloginLayout, @NonNull GWDTextView orgPrice,
      @NonNull GWDTextView price, @NonNull PriceTextView priceTextView, @NonNull GWDTextView title,
      @NonNull GWDTextView tvNotloginLabel) {
    this.rootView = rootView;
    this.flowLayout = flowLayout;
    this.image = image;
    this.ivRebateIcon = ivRebateIcon;
    this.marketName = marketName;
    this.notloginLayout = notloginLayout;
    this.orgPrice = orgPrice;
    this.price = price;
    this.priceTextView = priceTextView;
    this.title = title;
    this.tvNotloginLabel = tvNotloginLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserPointItemProductLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserPointItemProductLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument makes inflate return the layout root, which bind needs. Attaching is done
    // separately and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.user_point_item_product_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserPointItemProductLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends any failed lookup to the single error path after it, skipping
    // construction entirely.
    missingId: {
      // Each step stores the id before searching for it. The order of steps decides which id is
      // reported when several are absent: if both flow_layout and title are missing, only
      // flow_layout is named.
      id = R.id.flow_layout;
      FlowLayout flowLayout = ViewBindings.findChildViewById(rootView, id);
      if (flowLayout == null) {
        break missingId;
      }

      id = R.id.image;
      RoundSimpleDraweeView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.iv_rebate_icon;
      AppCompatImageView ivRebateIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRebateIcon == null) {
        break missingId;
      }

      id = R.id.market_name;
      GWDTextView marketName = ViewBindings.findChildViewById(rootView, id);
      if (marketName == null) {
        break missingId;
      }

      id = R.id.notlogin_layout;
      ConstraintLayout notloginLayout = ViewBindings.findChildViewById(rootView, id);
      if (notloginLayout == null) {
        break missingId;
      }

      id = R.id.org_price;
      GWDTextView orgPrice = ViewBindings.findChildViewById(rootView, id);
      if (orgPrice == null) {
        break missingId;
      }

      id = R.id.price;
      GWDTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_text_view;
      PriceTextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_notlogin_label;
      GWDTextView tvNotloginLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNotloginLabel == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout. Any other root type
      // raises ClassCastException here, after all lookups have passed.
      return new UserPointItemProductLayoutBinding((LinearLayout) rootView, flowLayout, image,
          ivRebateIcon, marketName, notloginLayout, orgPrice, price, priceTextView, title,
          tvNotloginLabel);
    }
    // getResourceName gives the package-qualified name of the form package:id/name, so the message
    // points to the exact layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

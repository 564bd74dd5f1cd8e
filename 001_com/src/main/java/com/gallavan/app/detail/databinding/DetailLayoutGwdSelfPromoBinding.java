/*
 * Binds the views of the detail_layout_gwd_self_promo layout to typed public fields. The inflate
 * overloads create the tree and delegate to bind, which looks up nine child ids one after another.
 * bind stops at the first absent id; otherwise it casts the root to LinearLayout and builds the
 * binding through the private constructor. Callers either get every field filled or an exception
 * naming a missing id.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.flow.FlowLayout;

public final class DetailLayoutGwdSelfPromoBinding implements ViewBinding {
  /**
   * Outer LinearLayout of the layout, exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buyCountLayout;

  @NonNull
  public final GWDTextView channelInfo;

  @NonNull
  public final LinearLayout channelLayout;

  @NonNull
  public final LinearLayout payPriceLayout;

  @NonNull
  public final FlowLayout promoFlowLayout;

  @NonNull
  public final GWDTextView promoLabel;

  @NonNull
  public final ConstraintLayout promoLayout;

  @NonNull
  public final GWDTextView tvBuyCount;

  @NonNull
  public final GWDTextView tvPayPrice;

  /**
   * Reached only from bind after all nine lookups succeeded, so no field is ever null.
   */
  private DetailLayoutGwdSelfPromoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buyCountLayout, @NonNull GWDTextView channelInfo,
      @NonNull LinearLayout channelLayout, @NonNull LinearLayout payPriceLayout,
      @NonNull FlowLayout promoFlowLayout, @NonNull GWDTextView promoLabel,
      @NonNull ConstraintLayout promoLayout, @NonNull GWDTextView tvBuyCount,
      @NonNull GWDTextView tvPayPrice) {
    this.rootView = rootView;
    this.buyCountLayout = buyCountLayout;
    this.channelInfo = channelInfo;
    this.channelLayout = channelLayout;
    this.payPriceLayout = payPriceLayout;
    this.promoFlowLayout = promoFlowLayout;
    this.promoLabel = promoLabel;
    this.promoLayout = promoLayout;
    this.tvBuyCount = tvBuyCount;
    this.tvPayPrice = tvPayPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailLayoutGwdSelfPromoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent; the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailLayoutGwdSelfPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root's layout params are built for it; attachment happens
    // separately below, and with attachToParent true a null parent would fail at addView.
    View root = inflater.inflate(R.layout.detail_layout_gwd_self_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailLayoutGwdSelfPromoBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Checks run from buy_count_layout to tv_pay_price; if tv_buy_count and tv_pay_price were both
    // absent, only tv_buy_count would be reported.
    missingId: {
      id = R.id.buy_count_layout;
      LinearLayout buyCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (buyCountLayout == null) {
        break missingId;
      }

      id = R.id.channel_info;
      GWDTextView channelInfo = ViewBindings.findChildViewById(rootView, id);
      if (channelInfo == null) {
        break missingId;
      }

      id = R.id.channel_layout;
      LinearLayout channelLayout = ViewBindings.findChildViewById(rootView, id);
      if (channelLayout == null) {
        break missingId;
      }

      id = R.id.pay_price_layout;
      LinearLayout payPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (payPriceLayout == null) {
        break missingId;
      }

      id = R.id.promo_flow_layout;
      FlowLayout promoFlowLayout = ViewBindings.findChildViewById(rootView, id);
      if (promoFlowLayout == null) {
        break missingId;
      }

      id = R.id.promo_label;
      GWDTextView promoLabel = ViewBindings.findChildViewById(rootView, id);
      if (promoLabel == null) {
        break missingId;
      }

      id = R.id.promo_layout;
      ConstraintLayout promoLayout = ViewBindings.findChildViewById(rootView, id);
      if (promoLayout == null) {
        break missingId;
      }

      id = R.id.tv_buy_count;
      GWDTextView tvBuyCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyCount == null) {
        break missingId;
      }

      id = R.id.tv_pay_price;
      GWDTextView tvPayPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPayPrice == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout makes this cast throw ClassCastException even
      // when all children were found.
      return new DetailLayoutGwdSelfPromoBinding((LinearLayout) rootView, buyCountLayout,
          channelInfo, channelLayout, payPriceLayout, promoFlowLayout, promoLabel, promoLayout,
          tvBuyCount, tvPayPrice);
    }
    // The String shares its name with the block label, which Java allows because labels and
    // variables are separate namespaces; getResourceName turns the id into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

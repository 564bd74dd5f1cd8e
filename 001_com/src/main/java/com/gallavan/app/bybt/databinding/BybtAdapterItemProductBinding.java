/*
 * Binds the bybt_adapter_item_product layout, a ConstraintLayout card with an image, title,
 * original price, price trend icon, a FlowLayout for labels, and the views ivButieBackground,
 * tvButieLabel, tvButieValue and ptvPriceOfButie. inflate creates the tree without attaching, adds
 * it to the parent on request and delegates to bind. bind resolves all nine children by id in a
 * fixed order and either returns a binding holding every one of them or throws naming the first id
 * it could not find.
 */
package com.gallavan.app.bybt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.bybt.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;
import com.gallavan.core.view.flow.FlowLayout;

public final class BybtAdapterItemProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivButieBackground;

  @NonNull
  public final RoundSimpleDraweeView ivImage;

  @NonNull
  public final AppCompatImageView ivPriceTrend;

  /**
   * labelFlowLayout is only the container; its children are not bound by this class, so code
   * filling it must add and remove them itself.
   */
  @NonNull
  public final FlowLayout labelFlowLayout;

  @NonNull
  public final PriceTextView ptvPriceOfButie;

  @NonNull
  public final GWDTextView tvButieLabel;

  @NonNull
  public final GWDTextView tvButieValue;

  @NonNull
  public final GWDTextView tvOrgPrice;

  @NonNull
  public final GWDTextView tvTitle;

  /**
   * Private, so instances come only from bind, which has checked every field for null before
   * calling it.
   */
  private BybtAdapterItemProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivButieBackground, @NonNull RoundSimpleDraweeView ivImage,
      @NonNull AppCompatImageView ivPriceTrend, @NonNull FlowLayout labelFlowLayout,
      @NonNull PriceTextView ptvPriceOfButie, @NonNull GWDTextView tvButieLabel,
      @NonNull GWDTextView tvButieValue, @NonNull GWDTextView tvOrgPrice,
      @NonNull GWDTextView tvTitle) {
    this.rootView = rootView;
    this.ivButieBackground = ivButieBackground;
    this.ivImage = ivImage;
    this.ivPriceTrend = ivPriceTrend;
    this.labelFlowLayout = labelFlowLayout;
    this.ptvPriceOfButie = ptvPriceOfButie;
    this.tvButieLabel = tvButieLabel;
    this.tvButieValue = tvButieValue;
    this.tvOrgPrice = tvOrgPrice;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BybtAdapterItemProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BybtAdapterItemProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachToParent true with a null parent throws from addView.
    View root = inflater.inflate(R.layout.bybt_adapter_item_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BybtAdapterItemProductBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the error below names the view that was missing.
    int id;
    // Order matters for the error message: with iv_price_trend and tv_title both absent, the block
    // breaks at iv_price_trend, the third lookup, so that name is reported and tv_title is never
    // checked.
    missingId: {
      id = R.id.iv_butie_background;
      AppCompatImageView ivButieBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivButieBackground == null) {
        break missingId;
      }

      id = R.id.iv_image;
      RoundSimpleDraweeView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_price_trend;
      AppCompatImageView ivPriceTrend = ViewBindings.findChildViewById(rootView, id);
      if (ivPriceTrend == null) {
        break missingId;
      }

      id = R.id.label_flow_layout;
      FlowLayout labelFlowLayout = ViewBindings.findChildViewById(rootView, id);
      if (labelFlowLayout == null) {
        break missingId;
      }

      id = R.id.ptv_price_of_butie;
      PriceTextView ptvPriceOfButie = ViewBindings.findChildViewById(rootView, id);
      if (ptvPriceOfButie == null) {
        break missingId;
      }

      id = R.id.tv_butie_label;
      GWDTextView tvButieLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvButieLabel == null) {
        break missingId;
      }

      id = R.id.tv_butie_value;
      GWDTextView tvButieValue = ViewBindings.findChildViewById(rootView, id);
      if (tvButieValue == null) {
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

      // Reached only when all nine lookups succeeded; the ConstraintLayout cast happens here,
      // after the child checks, so a wrong root type surfaces as ClassCastException rather than a
      // missing-id error.
      return new BybtAdapterItemProductBinding((ConstraintLayout) rootView, ivButieBackground,
          ivImage, ivPriceTrend, labelFlowLayout, ptvPriceOfButie, tvButieLabel, tvButieValue,
          tvOrgPrice, tvTitle);
    }
    // getResourceName turns the int id into its package:type/entry name, giving a readable message
    // instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

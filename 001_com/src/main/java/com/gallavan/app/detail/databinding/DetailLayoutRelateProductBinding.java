/*
 * Binds the related-product layout, whose ConstraintLayout root contains an image, a tag icon,
 * market and price views, text views and a blank view. Both inflate overloads end in bind, which
 * looks up each child once. It returns a binding only when all are present, otherwise it throws
 * with the first missing id. The root is exposed twice, through getRoot and through the container
 * field.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.activity.view.RelateMarketView;
import com.gallavan.app.detail.activity.view.RelatePriceView;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;

public final class DetailLayoutRelateProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View blankView;

  /**
   * Same object as rootView. bind assigns it from the root rather than looking it up, so it can
   * never be reported missing.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RoundSimpleDraweeView image;

  @NonNull
  public final AppCompatImageView ivTag;

  @NonNull
  public final RelateMarketView marketName;

  @NonNull
  public final GWDTextView orgPrice;

  @NonNull
  public final GWDTextView promoLabel;

  /**
   * Typed as RelatePriceView, while orgPrice is a GWDTextView. Each id must hold a view of its
   * declared class, or bind throws ClassCastException at the assignment.
   */
  @NonNull
  public final RelatePriceView promoPrice;

  @NonNull
  public final GWDTextView title;

  /**
   * Private, reached only from bind after every lookup has succeeded.
   */
  private DetailLayoutRelateProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull View blankView, @NonNull ConstraintLayout container,
      @NonNull RoundSimpleDraweeView image, @NonNull AppCompatImageView ivTag,
      @NonNull RelateMarketView marketName, @NonNull GWDTextView orgPrice,
      @NonNull GWDTextView promoLabel, @NonNull RelatePriceView promoPrice,
      @NonNull GWDTextView title) {
    this.rootView = rootView;
    this.blankView = blankView;
    this.container = container;
    this.image = image;
    this.ivTag = ivTag;
    this.marketName = marketName;
    this.orgPrice = orgPrice;
    this.promoLabel = promoLabel;
    this.promoPrice = promoPrice;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailLayoutRelateProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailLayoutRelateProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here. Attaching is done explicitly, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.detail_layout_relate_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailLayoutRelateProductBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and its id is reported.
    int id;
    missingId: {
      View blankView;
      id = R.id.blank_view;
      blankView = ViewBindings.findChildViewById(rootView, id);
      if (blankView == null) {
        break missingId;
      }

      // This cast happens before the remaining lookups. A root that is not a ConstraintLayout
      // therefore throws ClassCastException even when a later child is also missing.
      ConstraintLayout container = (ConstraintLayout) rootView;

      RoundSimpleDraweeView image;
      id = R.id.image;
      image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      AppCompatImageView ivTag;
      id = R.id.iv_tag;
      ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      RelateMarketView marketName;
      id = R.id.market_name;
      marketName = ViewBindings.findChildViewById(rootView, id);
      if (marketName == null) {
        break missingId;
      }

      GWDTextView orgPrice;
      id = R.id.org_price;
      orgPrice = ViewBindings.findChildViewById(rootView, id);
      if (orgPrice == null) {
        break missingId;
      }

      GWDTextView promoLabel;
      id = R.id.promo_label;
      promoLabel = ViewBindings.findChildViewById(rootView, id);
      if (promoLabel == null) {
        break missingId;
      }

      RelatePriceView promoPrice;
      id = R.id.promo_price;
      promoPrice = ViewBindings.findChildViewById(rootView, id);
      if (promoPrice == null) {
        break missingId;
      }

      GWDTextView title;
      id = R.id.title;
      title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast again here; both casts apply to the same object, so they succeed or fail
      // together.
      return new DetailLayoutRelateProductBinding((ConstraintLayout) rootView, blankView,
          container, image, ivTag, marketName, orgPrice, promoLabel, promoPrice, title);
    }
    // Example: with blank_view found but image absent, id is left at R.id.image, and its resource
    // name becomes part of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

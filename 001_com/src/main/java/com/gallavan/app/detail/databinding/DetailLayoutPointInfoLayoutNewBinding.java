/*
 * Binds the fourteen named views of detail_layout_point_info_layout_new, whose root is a
 * ConstraintLayout. These are two inner ConstraintLayouts, a Guideline, a ViewPager, three
 * AppCompatImageViews, a PriceTextView and six GWDTextViews. Callers get an instance only through
 * inflate, which inflates the layout and hands its top view to bind, or by calling bind on an
 * existing tree. bind resolves every id in a fixed order and throws on the first one it cannot
 * find. Only if all fourteen are present does it pass them to the private constructor. It looks
 * views up and stores them, but sets no text, adapter or listener.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;

public final class DetailLayoutPointInfoLayoutNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by id under the root, so it is a different ConstraintLayout from rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView ivRebateBackground;

  @NonNull
  public final AppCompatImageView priceLabel;

  @NonNull
  public final PriceTextView priceTextView;

  /**
   * A Guideline is an invisible ConstraintLayout helper, yet bind still requires it to be present
   * in the layout, like every other field.
   */
  @NonNull
  public final Guideline rebateGuideline;

  /**
   * A second inner ConstraintLayout, separate from both container and rootView.
   */
  @NonNull
  public final ConstraintLayout rebateLayoutNew;

  @NonNull
  public final GWDTextView tvCouponValue;

  @NonNull
  public final GWDTextView tvOrgPrice;

  @NonNull
  public final GWDTextView tvRebateButton;

  @NonNull
  public final GWDTextView tvRebateValue;

  @NonNull
  public final GWDTextView tvRebateValueLabel;

  @NonNull
  public final GWDTextView tvTitle;

  @NonNull
  public final AppCompatImageView vImageSameSwitch;

  /**
   * bind only finds this ViewPager; it attaches no adapter, so the caller must supply one.
   */
  @NonNull
  public final ViewPager viewPager;

  /**
   * Private; bind is its only caller and passes only views already checked for null.
   */
  private DetailLayoutPointInfoLayoutNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatImageView ivRebateBackground,
      @NonNull AppCompatImageView priceLabel, @NonNull PriceTextView priceTextView,
      @NonNull Guideline rebateGuideline, @NonNull ConstraintLayout rebateLayoutNew,
      @NonNull GWDTextView tvCouponValue, @NonNull GWDTextView tvOrgPrice,
      @NonNull GWDTextView tvRebateButton, @NonNull GWDTextView tvRebateValue,
      @NonNull GWDTextView tvRebateValueLabel, @NonNull GWDTextView tvTitle,
      @NonNull AppCompatImageView vImageSameSwitch, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.container = container;
    this.ivRebateBackground = ivRebateBackground;
    this.priceLabel = priceLabel;
    this.priceTextView = priceTextView;
    this.rebateGuideline = rebateGuideline;
    this.rebateLayoutNew = rebateLayoutNew;
    this.tvCouponValue = tvCouponValue;
    this.tvOrgPrice = tvOrgPrice;
    this.tvRebateButton = tvRebateButton;
    this.tvRebateValue = tvRebateValue;
    this.tvRebateValueLabel = tvRebateValueLabel;
    this.tvTitle = tvTitle;
    this.vImageSameSwitch = vImageSameSwitch;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailLayoutPointInfoLayoutNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailLayoutPointInfoLayoutNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here so that bind receives the layout root and not the parent;
    // parent, if non-null, supplies layout params only.
    View root = inflater.inflate(R.layout.detail_layout_point_info_layout_new, parent, false);
    // Calls addView on parent, so parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order is container, iv_rebate_background, price_label, price_text_view,
   * rebate_guideline, rebate_layout_new, tv_coupon_value, tv_org_price, tv_rebate_button,
   * tv_rebate_value, tv_rebate_value_label, tv_title, v_image_same_switch, view_pager. If both
   * tv_title and view_pager are missing, only tv_title is reported.
   */
  @NonNull
  public static DetailLayoutPointInfoLayoutNewBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id, so a missing view can be reported by name.
    int id;
    // A break from any lookup below skips the return and lands on the error path after the block.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_rebate_background;
      AppCompatImageView ivRebateBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivRebateBackground == null) {
        break missingId;
      }

      id = R.id.price_label;
      AppCompatImageView priceLabel = ViewBindings.findChildViewById(rootView, id);
      if (priceLabel == null) {
        break missingId;
      }

      id = R.id.price_text_view;
      PriceTextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.rebate_guideline;
      Guideline rebateGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rebateGuideline == null) {
        break missingId;
      }

      id = R.id.rebate_layout_new;
      ConstraintLayout rebateLayoutNew = ViewBindings.findChildViewById(rootView, id);
      if (rebateLayoutNew == null) {
        break missingId;
      }

      id = R.id.tv_coupon_value;
      GWDTextView tvCouponValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponValue == null) {
        break missingId;
      }

      id = R.id.tv_org_price;
      GWDTextView tvOrgPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOrgPrice == null) {
        break missingId;
      }

      id = R.id.tv_rebate_button;
      GWDTextView tvRebateButton = ViewBindings.findChildViewById(rootView, id);
      if (tvRebateButton == null) {
        break missingId;
      }

      id = R.id.tv_rebate_value;
      GWDTextView tvRebateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRebateValue == null) {
        break missingId;
      }

      id = R.id.tv_rebate_value_label;
      GWDTextView tvRebateValueLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRebateValueLabel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_image_same_switch;
      AppCompatImageView vImageSameSwitch = ViewBindings.findChildViewById(rootView, id);
      if (vImageSameSwitch == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed; a root that is not a ConstraintLayout
      // makes the cast throw ClassCastException.
      return new DetailLayoutPointInfoLayoutNewBinding((ConstraintLayout) rootView, container,
          ivRebateBackground, priceLabel, priceTextView, rebateGuideline, rebateLayoutNew,
          tvCouponValue, tvOrgPrice, tvRebateButton, tvRebateValue, tvRebateValueLabel, tvTitle,
          vImageSameSwitch, viewPager);
    }
    // Converts the failed id to package:type/entry form, for example package:id/view_pager, for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing in this class catches the exception, so a layout that lacks any of these ids fails
    // as soon as bind runs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

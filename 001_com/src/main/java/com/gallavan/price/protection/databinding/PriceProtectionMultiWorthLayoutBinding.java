/*
 * Binds a form layout to typed fields. Its LinearLayout root holds three GWDEditTexts, four
 * ConstraintLayout sections, a Guideline, a RadioGroup with four RadioButtons, eight GWDTextViews,
 * a RoundSimpleDraweeView and a PlaceholderView. inflate builds the tree and hands its root to
 * bind. bind looks up all 23 children by id in a fixed order, leaves at the first absent one and
 * throws with its resource name, and only then casts the root and calls the private constructor.
 * The binding stores references only; any text, listeners or checked state are set by code that
 * uses it.
 */
package com.gallavan.price.protection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.core.view.GWDEditText;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PlaceholderView;
import com.gallavan.core.view.RoundSimpleDraweeView;
import com.gallavan.price.protection.R;

public final class PriceProtectionMultiWorthLayoutBinding implements ViewBinding {
  /**
   * Stored after bind casts the given view; a root that is not a LinearLayout throws
   * ClassCastException, and only once every child lookup has succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The binding neither reads nor writes the text of these editable fields; parsing and validation
   * happen outside this class.
   */
  @NonNull
  public final GWDEditText edittextBuyCount;

  @NonNull
  public final GWDEditText edittextOfTotalPrice;

  @NonNull
  public final GWDEditText edittextOfWorthDistance;

  /**
   * A Guideline draws nothing, yet it is a required lookup, so removing it from the layout makes
   * bind throw even though nothing visible is gone.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * The four sections are bound as plain containers; bind finds every child from rootView
   * directly, not through these fields.
   */
  @NonNull
  public final ConstraintLayout layoutOfAllPrice;

  @NonNull
  public final ConstraintLayout layoutOfOnePrice;

  @NonNull
  public final ConstraintLayout layoutOfOrderTime;

  @NonNull
  public final ConstraintLayout layoutOfWorthDistance;

  /**
   * R.id.product_image is shared with the multi-out-worth layout; each lookup is scoped to its own
   * rootView, so the two bindings never mix views.
   */
  @NonNull
  public final RoundSimpleDraweeView productImage;

  /**
   * The group and its four buttons are separate fields. bind checks only that each button id
   * exists somewhere under the root, not that the button sits inside this group.
   */
  @NonNull
  public final RadioGroup radioGroupOfQuickInput;

  /**
   * The buttons are declared and looked up in the order 15, 2, 30, 7; if several are absent, the
   * exception names raido_btn_of_15.
   */
  @NonNull
  public final RadioButton raidoBtnOf15;

  @NonNull
  public final RadioButton raidoBtnOf2;

  @NonNull
  public final RadioButton raidoBtnOf30;

  @NonNull
  public final RadioButton raidoBtnOf7;

  @NonNull
  public final GWDTextView tvOnePrice;

  @NonNull
  public final GWDTextView tvProductMarketName;

  @NonNull
  public final GWDTextView tvProductNowPrice;

  @NonNull
  public final GWDTextView tvProductTitle;

  @NonNull
  public final GWDTextView tvQuickInputLabel;

  @NonNull
  public final GWDTextView tvWorthAddCancel;

  @NonNull
  public final GWDTextView tvWorthAddSubmit;

  @NonNull
  public final GWDTextView tvWorthOrderTime;

  @NonNull
  public final PlaceholderView worthDistanceBackground;

  /**
   * Private, so instances come only from bind, which has already checked that all 24 arguments are
   * non-null.
   */
  private PriceProtectionMultiWorthLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull GWDEditText edittextBuyCount, @NonNull GWDEditText edittextOfTotalPrice,
      @NonNull GWDEditText edittextOfWorthDistance, @NonNull Guideline guideline,
      @NonNull ConstraintLayout layoutOfAllPrice, @NonNull ConstraintLayout layoutOfOnePrice,
      @NonNull ConstraintLayout layoutOfOrderTime,
      @NonNull ConstraintLayout layoutOfWorthDistance,
      @NonNull RoundSimpleDraweeView productImage, @NonNull RadioGroup radioGroupOfQuickInput,
      @NonNull RadioButton raidoBtnOf15, @NonNull RadioButton raidoBtnOf2,
      @NonNull RadioButton raidoBtnOf30, @NonNull RadioButton raidoBtnOf7,
      @NonNull GWDTextView tvOnePrice, @NonNull GWDTextView tvProductMarketName,
      @NonNull GWDTextView tvProductNowPrice, @NonNull GWDTextView tvProductTitle,
      @NonNull GWDTextView tvQuickInputLabel, @NonNull GWDTextView tvWorthAddCancel,
      @NonNull GWDTextView tvWorthAddSubmit, @NonNull GWDTextView tvWorthOrderTime,
      @NonNull PlaceholderView worthDistanceBackground) {
    this.rootView = rootView;
    this.edittextBuyCount = edittextBuyCount;
    this.edittextOfTotalPrice = edittextOfTotalPrice;
    this.edittextOfWorthDistance = edittextOfWorthDistance;
    this.guideline = guideline;
    this.layoutOfAllPrice = layoutOfAllPrice;
    this.layoutOfOnePrice = layoutOfOnePrice;
    this.layoutOfOrderTime = layoutOfOrderTime;
    this.layoutOfWorthDistance = layoutOfWorthDistance;
    this.productImage = productImage;
    this.radioGroupOfQuickInput = radioGroupOfQuickInput;
    this.raidoBtnOf15 = raidoBtnOf15;
    this.raidoBtnOf2 = raidoBtnOf2;
    this.raidoBtnOf30 = raidoBtnOf30;
    this.raidoBtnOf7 = raidoBtnOf7;
    this.tvOnePrice = tvOnePrice;
    this.tvProductMarketName = tvProductMarketName;
    this.tvProductNowPrice = tvProductNowPrice;
    this.tvProductTitle = tvProductTitle;
    this.tvQuickInputLabel = tvQuickInputLabel;
    this.tvWorthAddCancel = tvWorthAddCancel;
    this.tvWorthAddSubmit = tvWorthAddSubmit;
    this.tvWorthOrderTime = tvWorthOrderTime;
    this.worthDistanceBackground = worthDistanceBackground;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PriceProtectionMultiWorthLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriceProtectionMultiWorthLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches below: with attachToRoot true the inflater would return the
    // parent, and bind would search the wrong view. Passing parent still gives the root layout
    // params; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.price_protection_multi_worth_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriceProtectionMultiWorthLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      // If edittext_buy_count is present and edittext_of_total_price is absent, id is left as
      // R.id.edittext_of_total_price and the message names that view.
      id = R.id.edittext_buy_count;
      // findChildViewById is generic, so the type check falls on this assignment: a view under
      // this id that is not a GWDEditText throws ClassCastException, not the missing-view error.
      GWDEditText edittextBuyCount = ViewBindings.findChildViewById(rootView, id);
      if (edittextBuyCount == null) {
        break missingId;
      }

      id = R.id.edittext_of_total_price;
      GWDEditText edittextOfTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (edittextOfTotalPrice == null) {
        break missingId;
      }

      id = R.id.edittext_of_worth_distance;
      GWDEditText edittextOfWorthDistance = ViewBindings.findChildViewById(rootView, id);
      if (edittextOfWorthDistance == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.layout_of_all_price;
      ConstraintLayout layoutOfAllPrice = ViewBindings.findChildViewById(rootView, id);
      if (layoutOfAllPrice == null) {
        break missingId;
      }

      id = R.id.layout_of_one_price;
      ConstraintLayout layoutOfOnePrice = ViewBindings.findChildViewById(rootView, id);
      if (layoutOfOnePrice == null) {
        break missingId;
      }

      id = R.id.layout_of_order_time;
      ConstraintLayout layoutOfOrderTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutOfOrderTime == null) {
        break missingId;
      }

      id = R.id.layout_of_worth_distance;
      ConstraintLayout layoutOfWorthDistance = ViewBindings.findChildViewById(rootView, id);
      if (layoutOfWorthDistance == null) {
        break missingId;
      }

      id = R.id.product_image;
      RoundSimpleDraweeView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.radio_group_of_quick_input;
      RadioGroup radioGroupOfQuickInput = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupOfQuickInput == null) {
        break missingId;
      }

      id = R.id.raido_btn_of_15;
      RadioButton raidoBtnOf15 = ViewBindings.findChildViewById(rootView, id);
      if (raidoBtnOf15 == null) {
        break missingId;
      }

      id = R.id.raido_btn_of_2;
      RadioButton raidoBtnOf2 = ViewBindings.findChildViewById(rootView, id);
      if (raidoBtnOf2 == null) {
        break missingId;
      }

      id = R.id.raido_btn_of_30;
      RadioButton raidoBtnOf30 = ViewBindings.findChildViewById(rootView, id);
      if (raidoBtnOf30 == null) {
        break missingId;
      }

      id = R.id.raido_btn_of_7;
      RadioButton raidoBtnOf7 = ViewBindings.findChildViewById(rootView, id);
      if (raidoBtnOf7 == null) {
        break missingId;
      }

      id = R.id.tv_one_price;
      GWDTextView tvOnePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOnePrice == null) {
        break missingId;
      }

      id = R.id.tv_product_market_name;
      GWDTextView tvProductMarketName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductMarketName == null) {
        break missingId;
      }

      id = R.id.tv_product_now_price;
      GWDTextView tvProductNowPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvProductNowPrice == null) {
        break missingId;
      }

      id = R.id.tv_product_title;
      GWDTextView tvProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProductTitle == null) {
        break missingId;
      }

      id = R.id.tv_quick_input_label;
      GWDTextView tvQuickInputLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvQuickInputLabel == null) {
        break missingId;
      }

      id = R.id.tv_worth_add_cancel;
      GWDTextView tvWorthAddCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvWorthAddCancel == null) {
        break missingId;
      }

      id = R.id.tv_worth_add_submit;
      GWDTextView tvWorthAddSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvWorthAddSubmit == null) {
        break missingId;
      }

      id = R.id.tv_worth_order_time;
      GWDTextView tvWorthOrderTime = ViewBindings.findChildViewById(rootView, id);
      if (tvWorthOrderTime == null) {
        break missingId;
      }

      id = R.id.worth_distance_background;
      PlaceholderView worthDistanceBackground = ViewBindings.findChildViewById(rootView, id);
      if (worthDistanceBackground == null) {
        break missingId;
      }

      // Reached only when all 23 lookups returned non-null, which makes every @NonNull field hold.
      return new PriceProtectionMultiWorthLayoutBinding((LinearLayout) rootView, edittextBuyCount,
          edittextOfTotalPrice, edittextOfWorthDistance, guideline, layoutOfAllPrice,
          layoutOfOnePrice, layoutOfOrderTime, layoutOfWorthDistance, productImage,
          radioGroupOfQuickInput, raidoBtnOf15, raidoBtnOf2, raidoBtnOf30, raidoBtnOf7, tvOnePrice,
          tvProductMarketName, tvProductNowPrice, tvProductTitle, tvQuickInputLabel,
          tvWorthAddCancel, tvWorthAddSubmit, tvWorthOrderTime, worthDistanceBackground);
    }
    // getResourceName gives package:type/entry, so a missing worth_distance_background shows as a
    // message ending in id/worth_distance_background.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception leaves both bind and the inflate overloads, so a partly filled binding is
    // never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

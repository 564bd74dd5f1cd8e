/*
 * Gives typed, ready-made access to each child view of one screen layout, so callers don't repeat
 * id lookups and casts. Callers get an instance from either inflate overload or from bind; both
 * overloads inflate the layout and then delegate to bind. bind searches below the given root for
 * 33 required children in a fixed order and stops at the first one it cannot find. If all are
 * found it builds the holder, whose fields are final and keep those views for its lifetime;
 * otherwise it throws an exception that names the missing id. getRoot hands back the top-level
 * ConstraintLayout, which an activity can pass to setContentView.
 */
package com.gallavan.price.protection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.core.view.CheckView;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;
import com.gallavan.price.protection.R;

/**
 * Holds references only and adds no listeners or state of its own, so any behaviour on these views
 * must be attached by the code that obtains the binding.
 */
public final class PriceProtectionActivityAddResultBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind fills it by casting the view it was given,
   * so it is always the same object the caller passed in.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout appBar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout buyDateLayout;

  @NonNull
  public final GWDTextView buyDateTv;

  @NonNull
  public final CheckView checkView;

  @NonNull
  public final GWDTextView checkWxPublish;

  @NonNull
  public final AppCompatEditText edittextBuyCount;

  @NonNull
  public final AppCompatEditText edittextMonitor;

  @NonNull
  public final AppCompatEditText edittextProductPrice;

  @NonNull
  public final RoundSimpleDraweeView image;

  @NonNull
  public final GWDLoadingLayout loadingLayout;

  @NonNull
  public final GWDTextView marketName;

  @NonNull
  public final ConstraintLayout productInfoLayout;

  @NonNull
  public final RadioButton radioButton15;

  @NonNull
  public final RadioButton radioButton2;

  @NonNull
  public final RadioButton radioButton30;

  @NonNull
  public final RadioButton radioButton7;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton rbIsPlusVip;

  @NonNull
  public final RadioButton rbNoPlusVip;

  @NonNull
  public final GWDTextView submit;

  @NonNull
  public final GWDTextView tip;

  @NonNull
  public final GWDTextView title;

  @NonNull
  public final GWDTextView tvLabel1;

  @NonNull
  public final GWDTextView tvLabel2;

  @NonNull
  public final GWDTextView tvUnit1;

  /**
   * Despite the tv prefix this field is an AppCompatImageView, so text setters are not available
   * on it; the lookup in bind uses the same type.
   */
  @NonNull
  public final AppCompatImageView tvUnit2;

  @NonNull
  public final GWDTextView tvUnit3;

  @NonNull
  public final GWDTextView tvUnitBuyCount;

  @NonNull
  public final GWDTextView tvUnitPrice;

  @NonNull
  public final GWDTextView tvUnitPriceValue;

  @NonNull
  public final GWDTextView wxLabel;

  @NonNull
  public final ConstraintLayout wxLayout;

  /**
   * Private, so bind is the only path that creates an instance, and it calls this only after every
   * lookup succeeded; that is why each field can be marked NonNull.
   */
  private PriceProtectionActivityAddResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout appBar, @NonNull ImageView back,
      @NonNull ConstraintLayout buyDateLayout, @NonNull GWDTextView buyDateTv,
      @NonNull CheckView checkView, @NonNull GWDTextView checkWxPublish,
      @NonNull AppCompatEditText edittextBuyCount, @NonNull AppCompatEditText edittextMonitor,
      @NonNull AppCompatEditText edittextProductPrice,
      @NonNull RoundSimpleDraweeView image, @NonNull GWDLoadingLayout loadingLayout,
      @NonNull GWDTextView marketName, @NonNull ConstraintLayout productInfoLayout,
      @NonNull RadioButton radioButton15, @NonNull RadioButton radioButton2,
      @NonNull RadioButton radioButton30, @NonNull RadioButton radioButton7,
      @NonNull RadioGroup radioGroup, @NonNull RadioButton rbIsPlusVip,
      @NonNull RadioButton rbNoPlusVip, @NonNull GWDTextView submit, @NonNull GWDTextView tip,
      @NonNull GWDTextView title, @NonNull GWDTextView tvLabel1, @NonNull GWDTextView tvLabel2,
      @NonNull GWDTextView tvUnit1, @NonNull AppCompatImageView tvUnit2,
      @NonNull GWDTextView tvUnit3, @NonNull GWDTextView tvUnitBuyCount,
      @NonNull GWDTextView tvUnitPrice, @NonNull GWDTextView tvUnitPriceValue,
      @NonNull GWDTextView wxLabel, @NonNull ConstraintLayout wxLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.back = back;
    this.buyDateLayout = buyDateLayout;
    this.buyDateTv = buyDateTv;
    this.checkView = checkView;
    this.checkWxPublish = checkWxPublish;
    this.edittextBuyCount = edittextBuyCount;
    this.edittextMonitor = edittextMonitor;
    this.edittextProductPrice = edittextProductPrice;
    this.image = image;
    this.loadingLayout = loadingLayout;
    this.marketName = marketName;
    this.productInfoLayout = productInfoLayout;
    this.radioButton15 = radioButton15;
    this.radioButton2 = radioButton2;
    this.radioButton30 = radioButton30;
    this.radioButton7 = radioButton7;
    this.radioGroup = radioGroup;
    this.rbIsPlusVip = rbIsPlusVip;
    this.rbNoPlusVip = rbNoPlusVip;
    this.submit = submit;
    this.tip = tip;
    this.title = title;
    this.tvLabel1 = tvLabel1;
    this.tvLabel2 = tvLabel2;
    this.tvUnit1 = tvUnit1;
    this.tvUnit2 = tvUnit2;
    this.tvUnit3 = tvUnit3;
    this.tvUnitBuyCount = tvUnitBuyCount;
    this.tvUnitPrice = tvUnitPrice;
    this.tvUnitPriceValue = tvUnitPriceValue;
    this.wxLabel = wxLabel;
    this.wxLayout = wxLayout;
  }

  /**
   * Returns the same instance on every call, never a copy or a fresh inflation.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the layout's root layout_ attributes have no parent to generate
   * LayoutParams from; use the three-argument form when the final container is known.
   */
  @NonNull
  public static PriceProtectionActivityAddResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriceProtectionActivityAddResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching is wanted; passing parent still
    // lets LayoutInflater build matching LayoutParams, and the attach is then done by hand below.
    View root = inflater.inflate(R.layout.price_protection_activity_add_result, parent, false);
    // When attachToParent is true the caller must supply a non-null parent, because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs on the freshly inflated root, so a layout lacking any required id fails here
    // with the missing-id exception.
    return bind(root);
  }

  /**
   * rootView must be the top view of this layout and a ConstraintLayout; children are searched
   * beneath it, not including rootView itself, and a wrong root type fails at the cast before the
   * constructor runs.
   */
  @NonNull
  public static PriceProtectionActivityAddResultBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its id.
    int id;
    // Labelled block used as a single exit: any failed lookup breaks out to the code after it,
    // where id still holds the value that failed, so there is one error path instead of 33
    // separate throws.
    missingId: {
      // id is set before each lookup so that, after a break, it names the view that could not be
      // found; because checks run top to bottom, if both back and submit were absent only back
      // would be reported.
      id = R.id.appBar;
      // The generic lookup infers its return type from this variable, so a view with this id but
      // an unrelated class causes a ClassCastException here rather than the missing-id error.
      RelativeLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.buy_date_layout;
      ConstraintLayout buyDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (buyDateLayout == null) {
        break missingId;
      }

      id = R.id.buy_date_tv;
      GWDTextView buyDateTv = ViewBindings.findChildViewById(rootView, id);
      if (buyDateTv == null) {
        break missingId;
      }

      id = R.id.check_view;
      CheckView checkView = ViewBindings.findChildViewById(rootView, id);
      if (checkView == null) {
        break missingId;
      }

      id = R.id.check_wx_publish;
      GWDTextView checkWxPublish = ViewBindings.findChildViewById(rootView, id);
      if (checkWxPublish == null) {
        break missingId;
      }

      id = R.id.edittext_buy_count;
      AppCompatEditText edittextBuyCount = ViewBindings.findChildViewById(rootView, id);
      if (edittextBuyCount == null) {
        break missingId;
      }

      id = R.id.edittext_monitor;
      AppCompatEditText edittextMonitor = ViewBindings.findChildViewById(rootView, id);
      if (edittextMonitor == null) {
        break missingId;
      }

      id = R.id.edittext_product_price;
      AppCompatEditText edittextProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (edittextProductPrice == null) {
        break missingId;
      }

      id = R.id.image;
      RoundSimpleDraweeView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      GWDLoadingLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.market_name;
      GWDTextView marketName = ViewBindings.findChildViewById(rootView, id);
      if (marketName == null) {
        break missingId;
      }

      id = R.id.product_info_layout;
      ConstraintLayout productInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (productInfoLayout == null) {
        break missingId;
      }

      id = R.id.radio_button_15;
      RadioButton radioButton15 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton15 == null) {
        break missingId;
      }

      id = R.id.radio_button_2;
      RadioButton radioButton2 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton2 == null) {
        break missingId;
      }

      id = R.id.radio_button_30;
      RadioButton radioButton30 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton30 == null) {
        break missingId;
      }

      id = R.id.radio_button_7;
      RadioButton radioButton7 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton7 == null) {
        break missingId;
      }

      id = R.id.radio_group;
      // The group and its buttons are looked up independently by id; nothing here checks which
      // buttons sit inside which group.
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.rb_is_plus_vip;
      RadioButton rbIsPlusVip = ViewBindings.findChildViewById(rootView, id);
      if (rbIsPlusVip == null) {
        break missingId;
      }

      id = R.id.rb_no_plus_vip;
      RadioButton rbNoPlusVip = ViewBindings.findChildViewById(rootView, id);
      if (rbNoPlusVip == null) {
        break missingId;
      }

      id = R.id.submit;
      GWDTextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.tip;
      GWDTextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_label1;
      GWDTextView tvLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel1 == null) {
        break missingId;
      }

      id = R.id.tv_label2;
      GWDTextView tvLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel2 == null) {
        break missingId;
      }

      id = R.id.tv_unit1;
      GWDTextView tvUnit1 = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit1 == null) {
        break missingId;
      }

      id = R.id.tv_unit2;
      // Looked up as an image view to match the field type; if the layout ever declares a text
      // view under this id, binding fails with a cast error.
      AppCompatImageView tvUnit2 = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit2 == null) {
        break missingId;
      }

      id = R.id.tv_unit3;
      GWDTextView tvUnit3 = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit3 == null) {
        break missingId;
      }

      id = R.id.tv_unit_buy_count;
      GWDTextView tvUnitBuyCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUnitBuyCount == null) {
        break missingId;
      }

      id = R.id.tv_unit_price;
      GWDTextView tvUnitPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvUnitPrice == null) {
        break missingId;
      }

      id = R.id.tv_unit_price_value;
      GWDTextView tvUnitPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (tvUnitPriceValue == null) {
        break missingId;
      }

      id = R.id.wx_label;
      GWDTextView wxLabel = ViewBindings.findChildViewById(rootView, id);
      if (wxLabel == null) {
        break missingId;
      }

      // This is the last check, so reaching the return below means all 33 lookups returned
      // non-null views.
      id = R.id.wx_layout;
      ConstraintLayout wxLayout = ViewBindings.findChildViewById(rootView, id);
      if (wxLayout == null) {
        break missingId;
      }

      // Arguments must stay in the constructor's parameter order; several are the same type, such
      // as the GWDTextView and RadioButton runs, so a swap would still compile but bind the wrong
      // views.
      return new PriceProtectionActivityAddResultBinding((ConstraintLayout) rootView, appBar, back,
          buyDateLayout, buyDateTv, checkView, checkWxPublish, edittextBuyCount, edittextMonitor,
          edittextProductPrice, image, loadingLayout, marketName, productInfoLayout, radioButton15,
          radioButton2, radioButton30, radioButton7, radioGroup, rbIsPlusVip, rbNoPlusVip, submit,
          tip, title, tvLabel1, tvLabel2, tvUnit1, tvUnit2, tvUnit3, tvUnitBuyCount, tvUnitPrice,
          tvUnitPriceValue, wxLabel, wxLayout);
    }
    // getResourceName turns the numeric id into its readable package, type and entry name, so the
    // message shows which layout entry is absent instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object and
    // need no null checks on the fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

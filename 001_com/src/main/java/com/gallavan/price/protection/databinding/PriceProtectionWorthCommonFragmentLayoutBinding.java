/*
 * Wraps the price_protection_worth_common_fragment_layout resource, a ConstraintLayout root with
 * 26 required children, in one object whose public final fields expose each child by type. The
 * inflate methods build the tree and pass its root to bind. bind resolves every child by id
 * beneath that root in a fixed order and builds the object only after all 26 are found; otherwise
 * it throws a NullPointerException naming the first missing id. Callers reach the views through
 * these fields and getRoot, and the binding keeps no state beyond these references.
 */
package com.gallavan.price.protection.databinding;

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

import com.google.android.material.appbar.AppBarLayout;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.price.protection.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class PriceProtectionWorthCommonFragmentLayoutBinding implements ViewBinding {
  /**
   * Top element of the layout, returned by getRoot; bind casts the given view to ConstraintLayout
   * to store it here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Field types are checked when bind assigns each lookup, so a view of an incompatible class
   * under cb_all throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final GWDTextView cbAll;

  @NonNull
  public final GWDTextView delete;

  @NonNull
  public final ConstraintLayout editLayout;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final ConstraintLayout goWorthCenterLayout;

  @NonNull
  public final AppCompatImageView ivEmptyIcon;

  @NonNull
  public final GWDRecyclerView recyclerView;

  /**
   * Its id is written smartRefreshLayout, not in snake_case like the others, so the field name
   * matches the id unchanged; renaming the id in the layout renames this field.
   */
  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  /**
   * The same id name state_page_view is used in the sync webview layout; lookups are scoped to
   * this root, so the two do not clash.
   */
  @NonNull
  public final StatePageView statePageView;

  /**
   * A Guideline is a View as well, so it is looked up and required like the visible children.
   */
  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final GWDTextView tvAdd;

  @NonNull
  public final GWDTextView tvDeleteStkout;

  @NonNull
  public final GWDTextView tvEmptyTip;

  @NonNull
  public final GWDTextView tvHelper;

  @NonNull
  public final GWDTextView tvWorthCenterLabel;

  @NonNull
  public final GWDTextView tvWorthCenterOfJd;

  @NonNull
  public final GWDTextView tvWorthCenterOfSuning;

  @NonNull
  public final GWDTextView tvWorthCenterOfTmall;

  @NonNull
  public final GWDTextView tvWorthCenterOfVip;

  /**
   * Held as plain View, so any view class under view_line1 satisfies bind.
   */
  @NonNull
  public final View viewLine1;

  @NonNull
  public final AppCompatImageView worthTabMultiAdd;

  /**
   * Both the plain and the Dark add icons are required children, so the layout must contain all
   * four add images.
   */
  @NonNull
  public final AppCompatImageView worthTabMultiAddDark;

  @NonNull
  public final AppCompatImageView worthTabSingleAdd;

  @NonNull
  public final AppCompatImageView worthTabSingleAddDark;

  @NonNull
  public final ConstraintLayout worthTopLayout;

  /**
   * Private and called only from bind, so no instance exists with an unchecked field; the 27
   * arguments are the root and then the children in lookup order.
   */
  private PriceProtectionWorthCommonFragmentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull GWDTextView cbAll, @NonNull GWDTextView delete,
      @NonNull ConstraintLayout editLayout, @NonNull ConstraintLayout emptyLayout,
      @NonNull ConstraintLayout goWorthCenterLayout, @NonNull AppCompatImageView ivEmptyIcon,
      @NonNull GWDRecyclerView recyclerView, @NonNull SmartRefreshLayout smartRefreshLayout,
      @NonNull StatePageView statePageView, @NonNull Guideline topGuideline,
      @NonNull GWDTextView tvAdd, @NonNull GWDTextView tvDeleteStkout,
      @NonNull GWDTextView tvEmptyTip, @NonNull GWDTextView tvHelper,
      @NonNull GWDTextView tvWorthCenterLabel, @NonNull GWDTextView tvWorthCenterOfJd,
      @NonNull GWDTextView tvWorthCenterOfSuning, @NonNull GWDTextView tvWorthCenterOfTmall,
      @NonNull GWDTextView tvWorthCenterOfVip, @NonNull View viewLine1,
      @NonNull AppCompatImageView worthTabMultiAdd, @NonNull AppCompatImageView worthTabMultiAddDark,
      @NonNull AppCompatImageView worthTabSingleAdd,
      @NonNull AppCompatImageView worthTabSingleAddDark, @NonNull ConstraintLayout worthTopLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.cbAll = cbAll;
    this.delete = delete;
    this.editLayout = editLayout;
    this.emptyLayout = emptyLayout;
    this.goWorthCenterLayout = goWorthCenterLayout;
    this.ivEmptyIcon = ivEmptyIcon;
    this.recyclerView = recyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.statePageView = statePageView;
    this.topGuideline = topGuideline;
    this.tvAdd = tvAdd;
    this.tvDeleteStkout = tvDeleteStkout;
    this.tvEmptyTip = tvEmptyTip;
    this.tvHelper = tvHelper;
    this.tvWorthCenterLabel = tvWorthCenterLabel;
    this.tvWorthCenterOfJd = tvWorthCenterOfJd;
    this.tvWorthCenterOfSuning = tvWorthCenterOfSuning;
    this.tvWorthCenterOfTmall = tvWorthCenterOfTmall;
    this.tvWorthCenterOfVip = tvWorthCenterOfVip;
    this.viewLine1 = viewLine1;
    this.worthTabMultiAdd = worthTabMultiAdd;
    this.worthTabMultiAddDark = worthTabMultiAddDark;
    this.worthTabSingleAdd = worthTabSingleAdd;
    this.worthTabSingleAddDark = worthTabSingleAddDark;
    this.worthTopLayout = worthTopLayout;
  }

  /**
   * Returns the ConstraintLayout stored by the constructor, typed more narrowly than the View the
   * interface declares.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PriceProtectionWorthCommonFragmentLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching; the root then has no layout params until
    // something adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriceProtectionWorthCommonFragmentLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning this layout's root rather than the parent, which bind needs
    // for its cast and its lookups.
    View root = inflater.inflate(R.layout.price_protection_worth_common_fragment_layout, parent, false);
    if (attachToParent) {
      // The root joins parent only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriceProtectionWorthCommonFragmentLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each of the 26 steps writes id before searching, so on a break id names the child that
    // failed; if several are missing, the earliest in this order is reported, for example
    // app_bar_layout before cb_all.
    missingId: {
      id = R.id.app_bar_layout;
      // findChildViewById searches below the root, so the root's own id never satisfies a lookup.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.cb_all;
      GWDTextView cbAll = ViewBindings.findChildViewById(rootView, id);
      if (cbAll == null) {
        break missingId;
      }

      id = R.id.delete;
      GWDTextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.edit_layout;
      ConstraintLayout editLayout = ViewBindings.findChildViewById(rootView, id);
      // editLayout and emptyLayout are both required ConstraintLayouts; bind does not care which
      // one is shown.
      if (editLayout == null) {
        break missingId;
      }

      // Visibility does not matter: a gone or invisible empty_layout is still found, and only its
      // absence from the tree fails.
      id = R.id.empty_layout;
      ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.go_worth_center_layout;
      ConstraintLayout goWorthCenterLayout = ViewBindings.findChildViewById(rootView, id);
      if (goWorthCenterLayout == null) {
        break missingId;
      }

      id = R.id.iv_empty_icon;
      AppCompatImageView ivEmptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyIcon == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      GWDRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.state_page_view;
      StatePageView statePageView = ViewBindings.findChildViewById(rootView, id);
      if (statePageView == null) {
        break missingId;
      }

      id = R.id.top_guideline;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.tv_add;
      GWDTextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_delete_stkout;
      GWDTextView tvDeleteStkout = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteStkout == null) {
        break missingId;
      }

      id = R.id.tv_empty_tip;
      GWDTextView tvEmptyTip = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTip == null) {
        break missingId;
      }

      id = R.id.tv_helper;
      GWDTextView tvHelper = ViewBindings.findChildViewById(rootView, id);
      if (tvHelper == null) {
        break missingId;
      }

      id = R.id.tv_worth_center_label;
      GWDTextView tvWorthCenterLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvWorthCenterLabel == null) {
        break missingId;
      }

      // Each of the four worth-center text views is required separately, so all must be present
      // for bind to succeed.
      id = R.id.tv_worth_center_of_jd;
      GWDTextView tvWorthCenterOfJd = ViewBindings.findChildViewById(rootView, id);
      if (tvWorthCenterOfJd == null) {
        break missingId;
      }

      id = R.id.tv_worth_center_of_suning;
      GWDTextView tvWorthCenterOfSuning = ViewBindings.findChildViewById(rootView, id);
      if (tvWorthCenterOfSuning == null) {
        break missingId;
      }

      id = R.id.tv_worth_center_of_tmall;
      GWDTextView tvWorthCenterOfTmall = ViewBindings.findChildViewById(rootView, id);
      if (tvWorthCenterOfTmall == null) {
        break missingId;
      }

      id = R.id.tv_worth_center_of_vip;
      GWDTextView tvWorthCenterOfVip = ViewBindings.findChildViewById(rootView, id);
      if (tvWorthCenterOfVip == null) {
        break missingId;
      }

      id = R.id.view_line1;
      View viewLine1 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine1 == null) {
        break missingId;
      }

      id = R.id.worth_tab_multi_add;
      AppCompatImageView worthTabMultiAdd = ViewBindings.findChildViewById(rootView, id);
      if (worthTabMultiAdd == null) {
        break missingId;
      }

      id = R.id.worth_tab_multi_add_dark;
      AppCompatImageView worthTabMultiAddDark = ViewBindings.findChildViewById(rootView, id);
      if (worthTabMultiAddDark == null) {
        break missingId;
      }

      id = R.id.worth_tab_single_add;
      AppCompatImageView worthTabSingleAdd = ViewBindings.findChildViewById(rootView, id);
      if (worthTabSingleAdd == null) {
        break missingId;
      }

      id = R.id.worth_tab_single_add_dark;
      AppCompatImageView worthTabSingleAddDark = ViewBindings.findChildViewById(rootView, id);
      if (worthTabSingleAddDark == null) {
        break missingId;
      }

      id = R.id.worth_top_layout;
      ConstraintLayout worthTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (worthTopLayout == null) {
        break missingId;
      }

      // This is the last step: reaching the constructor means all 26 children were found.
      return new PriceProtectionWorthCommonFragmentLayoutBinding((ConstraintLayout) rootView,
          appBarLayout, cbAll, delete, editLayout, emptyLayout, goWorthCenterLayout, ivEmptyIcon,
          recyclerView, smartRefreshLayout, statePageView, topGuideline, tvAdd, tvDeleteStkout,
          tvEmptyTip, tvHelper, tvWorthCenterLabel, tvWorthCenterOfJd, tvWorthCenterOfSuning,
          tvWorthCenterOfTmall, tvWorthCenterOfVip, viewLine1, worthTabMultiAdd,
          worthTabMultiAddDark, worthTabSingleAdd, worthTabSingleAddDark, worthTopLayout);
    }
    // Example: if only worth_top_layout is absent, the first 25 lookups pass, id stays at
    // R.id.worth_top_layout, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

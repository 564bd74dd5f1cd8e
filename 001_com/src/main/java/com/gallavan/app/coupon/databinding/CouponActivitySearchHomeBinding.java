/*
 * Binds the coupon_activity_search_home layout. inflate builds the tree and passes its root to
 * bind, which resolves ten required views in a fixed order. bind either hands them to the private
 * constructor or throws a NullPointerException naming the first id it could not find. Each lookup
 * result is cast to the type of its field, so the layout must declare matching view types, not
 * only matching ids. Fields are public, final and set once, and the root is reached through
 * getRoot.
 */
package com.gallavan.app.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.coupon.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.flow.FlowLayout;

public final class CouponActivitySearchHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout here, while the category layout's action_bar is a RelativeLayout. Each
   * binding casts to its own type, so changing the view type in this layout means changing this
   * field too.
   */
  @NonNull
  public final ConstraintLayout actionBar;

  @NonNull
  public final AppCompatImageView back;

  /**
   * Bound as AppCompatEditText, while the same id is bound as AppCompatTextView in the tao coupon
   * layout; each binding casts only to its own layout's type.
   */
  @NonNull
  public final AppCompatEditText editSearch;

  @NonNull
  public final FlowLayout historyFlowLayout;

  @NonNull
  public final AppCompatImageView ivClearEdittext;

  @NonNull
  public final AppCompatImageView ivClearHistory;

  @NonNull
  public final ConstraintLayout searchHistoryLayout;

  @NonNull
  public final GWDTextView tvHistoryLabel;

  @NonNull
  public final GWDTextView tvSearch;

  /**
   * Typed as plain View, so bind accepts any widget with this id.
   */
  @NonNull
  public final View viewSearchBackground;

  /**
   * Reached only from bind, after every argument has been checked against null.
   */
  private CouponActivitySearchHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionBar, @NonNull AppCompatImageView back,
      @NonNull AppCompatEditText editSearch, @NonNull FlowLayout historyFlowLayout,
      @NonNull AppCompatImageView ivClearEdittext, @NonNull AppCompatImageView ivClearHistory,
      @NonNull ConstraintLayout searchHistoryLayout, @NonNull GWDTextView tvHistoryLabel,
      @NonNull GWDTextView tvSearch, @NonNull View viewSearchBackground) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.back = back;
    this.editSearch = editSearch;
    this.historyFlowLayout = historyFlowLayout;
    this.ivClearEdittext = ivClearEdittext;
    this.ivClearHistory = ivClearHistory;
    this.searchHistoryLayout = searchHistoryLayout;
    this.tvHistoryLabel = tvHistoryLabel;
    this.tvSearch = tvSearch;
    this.viewSearchBackground = viewSearchBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponActivitySearchHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponActivitySearchHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. Attaching happens in the next step, so bind gets
    // the layout root.
    View root = inflater.inflate(R.layout.coupon_activity_search_home, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponActivitySearchHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.action_bar;
      ConstraintLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.edit_search;
      AppCompatEditText editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.history_flow_layout;
      FlowLayout historyFlowLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyFlowLayout == null) {
        break missingId;
      }

      id = R.id.iv_clear_edittext;
      AppCompatImageView ivClearEdittext = ViewBindings.findChildViewById(rootView, id);
      if (ivClearEdittext == null) {
        break missingId;
      }

      id = R.id.iv_clear_history;
      AppCompatImageView ivClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivClearHistory == null) {
        break missingId;
      }

      id = R.id.search_history_layout;
      ConstraintLayout searchHistoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryLayout == null) {
        break missingId;
      }

      id = R.id.tv_history_label;
      GWDTextView tvHistoryLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryLabel == null) {
        break missingId;
      }

      id = R.id.tv_search;
      GWDTextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.view_search_background;
      View viewSearchBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewSearchBackground == null) {
        break missingId;
      }

      // ClassCastException follows unless rootView is a ConstraintLayout.
      return new CouponActivitySearchHomeBinding((ConstraintLayout) rootView, actionBar, back,
          editSearch, historyFlowLayout, ivClearEdittext, ivClearHistory, searchHistoryLayout,
          tvHistoryLabel, tvSearch, viewSearchBackground);
    }
    // For example, if the first six lookups succeed and search_history_layout is absent, id is
    // R.id.search_history_layout here and the message ends with its resource name.
    // tv_history_label, tv_search and view_search_background are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

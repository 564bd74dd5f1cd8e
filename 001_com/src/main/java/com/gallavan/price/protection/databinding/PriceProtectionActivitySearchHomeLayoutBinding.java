/*
 * Gives typed access to the views of the price protection search home layout. These are an action
 * bar with a back button; a search edit text with its clear icon, background and search label; and
 * a history area with a label, a clear icon and a flow layout. The inflate overloads build the
 * tree from the layout resource and hand its root to bind. bind looks up ten required views in a
 * fixed order and returns a binding only when every one is found. The first absent view ends the
 * lookup and becomes a NullPointerException naming that view's resource.
 */
package com.gallavan.price.protection.databinding;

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

import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.flow.FlowLayout;
import com.gallavan.price.protection.R;

public final class PriceProtectionActivitySearchHomeLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionBar;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final AppCompatEditText editTextSearch;

  @NonNull
  public final FlowLayout flowLayout;

  @NonNull
  public final ConstraintLayout historyLayout;

  @NonNull
  public final AppCompatImageView ivClearHistory;

  @NonNull
  public final AppCompatImageView ivClearSearchEdit;

  @NonNull
  public final GWDTextView tvHistoryLabel;

  @NonNull
  public final GWDTextView tvSearch;

  /**
   * Typed only as View, so callers get no widget-specific methods on it.
   */
  @NonNull
  public final View vSearchBackground;

  private PriceProtectionActivitySearchHomeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionBar, @NonNull AppCompatImageView back,
      @NonNull AppCompatEditText editTextSearch, @NonNull FlowLayout flowLayout,
      @NonNull ConstraintLayout historyLayout, @NonNull AppCompatImageView ivClearHistory,
      @NonNull AppCompatImageView ivClearSearchEdit, @NonNull GWDTextView tvHistoryLabel,
      @NonNull GWDTextView tvSearch, @NonNull View vSearchBackground) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.back = back;
    this.editTextSearch = editTextSearch;
    this.flowLayout = flowLayout;
    this.historyLayout = historyLayout;
    this.ivClearHistory = ivClearHistory;
    this.ivClearSearchEdit = ivClearSearchEdit;
    this.tvHistoryLabel = tvHistoryLabel;
    this.tvSearch = tvSearch;
    this.vSearchBackground = vSearchBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PriceProtectionActivitySearchHomeLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent and without attaching; the caller adds the root to a
    // container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriceProtectionActivitySearchHomeLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching stays off in the inflater so it returns the layout root instead of the parent.
    // When attachToParent is true, the root is added here by hand before binding.
    View root = inflater.inflate(R.layout.price_protection_activity_search_home_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriceProtectionActivitySearchHomeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first writes its ID into id, so breaking out of this block leaves id holding
    // the first missing view. For example, if flow_layout is absent, the error names flow_layout,
    // and the five lookups after it never run.
    missingId: {
      id = R.id.action_bar;
      ConstraintLayout actionBar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.edit_text_search;
      AppCompatEditText editTextSearch = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (editTextSearch == null) {
        break missingId;
      }

      id = R.id.flow_layout;
      FlowLayout flowLayout = (FlowLayout) ViewBindings.findChildViewById(rootView, id);
      if (flowLayout == null) {
        break missingId;
      }

      id = R.id.history_layout;
      ConstraintLayout historyLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (historyLayout == null) {
        break missingId;
      }

      id = R.id.iv_clear_history;
      AppCompatImageView ivClearHistory = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClearHistory == null) {
        break missingId;
      }

      id = R.id.iv_clear_search_edit;
      AppCompatImageView ivClearSearchEdit = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClearSearchEdit == null) {
        break missingId;
      }

      id = R.id.tv_history_label;
      GWDTextView tvHistoryLabel = (GWDTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryLabel == null) {
        break missingId;
      }

      id = R.id.tv_search;
      GWDTextView tvSearch = (GWDTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.v_search_background;
      // Unlike the lookups above, this one has no cast, so a view of any class carrying this ID is
      // accepted.
      View vSearchBackground = ViewBindings.findChildViewById(rootView, id);
      if (vSearchBackground == null) {
        break missingId;
      }

      // This is reached only after all ten checks pass. The root must itself be a ConstraintLayout
      // for this cast to succeed.
      return new PriceProtectionActivitySearchHomeLayoutBinding((ConstraintLayout) rootView,
          actionBar, back, editTextSearch, flowLayout, historyLayout, ivClearHistory,
          ivClearSearchEdit, tvHistoryLabel, tvSearch, vSearchBackground);
    }
    // The error message uses the resource name of the ID that failed rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

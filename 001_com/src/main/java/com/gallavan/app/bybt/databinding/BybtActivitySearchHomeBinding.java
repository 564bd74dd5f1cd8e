/*
 * Binds the bybt_activity_search_home layout to thirteen typed child views and its root. inflate
 * builds the tree and forwards the root to bind, which looks up each child by id in a fixed order.
 * The binding is constructed only once all of them are found. A failed lookup ends the search
 * early and raises an exception naming the absent id, so a binding that exists has every field
 * set.
 */
package com.gallavan.app.bybt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.bybt.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.flow.FlowLayout;

public final class BybtActivitySearchHomeBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts to ConstraintLayout, so the layout root must be that
   * type.
   */
  private final ConstraintLayout rootView;

  public final ConstraintLayout actionBar;

  public final AppCompatImageView back;

  public final AppCompatEditText bybtEdittext;

  public final GWDTextView bybtHistoryLabel;

  public final FlowLayout historyFlowLayout;

  public final AppCompatImageView ivClearHistory;

  public final AppCompatImageView ivDeleteEdittext;

  public final LinearLayout llSearchEditLayout;

  public final GWDTextView tvClearAllHistory;

  public final GWDTextView tvClearFinished;

  public final GWDTextView tvSearch;

  public final View viewContent;

  public final View viewSearchBar;

  /**
   * Private, so callers cannot pass unchecked or null views; bind is the only path that builds an
   * instance.
   */
  private BybtActivitySearchHomeBinding(ConstraintLayout rootView, ConstraintLayout actionBar,
      AppCompatImageView back, AppCompatEditText bybtEdittext, GWDTextView bybtHistoryLabel,
      FlowLayout historyFlowLayout, AppCompatImageView ivClearHistory,
      AppCompatImageView ivDeleteEdittext, LinearLayout llSearchEditLayout,
      GWDTextView tvClearAllHistory, GWDTextView tvClearFinished, GWDTextView tvSearch,
      View viewContent, View viewSearchBar) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.back = back;
    this.bybtEdittext = bybtEdittext;
    this.bybtHistoryLabel = bybtHistoryLabel;
    this.historyFlowLayout = historyFlowLayout;
    this.ivClearHistory = ivClearHistory;
    this.ivDeleteEdittext = ivDeleteEdittext;
    this.llSearchEditLayout = llSearchEditLayout;
    this.tvClearAllHistory = tvClearAllHistory;
    this.tvClearFinished = tvClearFinished;
    this.tvSearch = tvSearch;
    this.viewContent = viewContent;
    this.viewSearchBar = viewSearchBar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static BybtActivitySearchHomeBinding inflate(LayoutInflater inflater) {
    // Without a parent the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  public static BybtActivitySearchHomeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only to resolve layout params here, and attachment happens in the next
    // step so the layout root, not the parent, is what gets bound.
    View root = inflater.inflate(R.layout.bybt_activity_search_home, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BybtActivitySearchHomeBinding bind(View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // The first null lookup breaks out of this block before the constructor call, with id holding
    // the absent view's id; views after it in the list are not looked up.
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

      id = R.id.bybt_edittext;
      // The lookup result is assigned to its declared type, so a view carrying this id but of
      // another class throws ClassCastException here rather than returning null.
      AppCompatEditText bybtEdittext = ViewBindings.findChildViewById(rootView, id);
      if (bybtEdittext == null) {
        break missingId;
      }

      id = R.id.bybt_history_label;
      GWDTextView bybtHistoryLabel = ViewBindings.findChildViewById(rootView, id);
      if (bybtHistoryLabel == null) {
        break missingId;
      }

      id = R.id.history_flow_layout;
      FlowLayout historyFlowLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyFlowLayout == null) {
        break missingId;
      }

      id = R.id.iv_clear_history;
      AppCompatImageView ivClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivClearHistory == null) {
        break missingId;
      }

      id = R.id.iv_delete_edittext;
      AppCompatImageView ivDeleteEdittext = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteEdittext == null) {
        break missingId;
      }

      id = R.id.ll_search_edit_layout;
      LinearLayout llSearchEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (llSearchEditLayout == null) {
        break missingId;
      }

      id = R.id.tv_clear_all_history;
      GWDTextView tvClearAllHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvClearAllHistory == null) {
        break missingId;
      }

      id = R.id.tv_clear_finished;
      GWDTextView tvClearFinished = ViewBindings.findChildViewById(rootView, id);
      if (tvClearFinished == null) {
        break missingId;
      }

      id = R.id.tv_search;
      GWDTextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.view_content;
      View viewContent = ViewBindings.findChildViewById(rootView, id);
      if (viewContent == null) {
        break missingId;
      }

      id = R.id.view_search_bar;
      View viewSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (viewSearchBar == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups returned non-null views; the root cast throws
      // ClassCastException for a non-ConstraintLayout root.
      return new BybtActivitySearchHomeBinding((ConstraintLayout) rootView, actionBar, back,
          bybtEdittext, bybtHistoryLabel, historyFlowLayout, ivClearHistory, ivDeleteEdittext,
          llSearchEditLayout, tvClearAllHistory, tvClearFinished, tvSearch, viewContent,
          viewSearchBar);
    }
    // If tv_clear_finished were absent, id would still hold its value, and the message would end
    // with that id's full resource name; an id with no resource makes getResourceName throw
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the user_activity_collect_search_home layout: a search bar
 * with its edit field and clear button, and a history area with a flow layout and clear controls.
 * Callers get an instance through inflate, which builds the tree and passes it to bind, or by
 * calling bind directly on an existing tree. bind checks thirteen required children one after
 * another. It either returns a binding holding all of them or throws, naming the first one it
 * could not find. Every field is final and set once in the private constructor, so one binding
 * always refers to a single view tree.
 */
package com.gallavan.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.user.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.flow.FlowLayout;

public final class UserActivityCollectSearchHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionBar;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final AppCompatEditText editSearch;

  @NonNull
  public final FlowLayout historyFlowLayout;

  @NonNull
  public final ConstraintLayout historyLayout;

  @NonNull
  public final AppCompatImageView ivHistoryClear;

  @NonNull
  public final AppCompatImageView ivSearchClear;

  @NonNull
  public final LinearLayout llSearchEditLayout;

  @NonNull
  public final GWDTextView tvClearAllHistory;

  @NonNull
  public final GWDTextView tvClearFinished;

  @NonNull
  public final GWDTextView tvHistoryTitle;

  @NonNull
  public final GWDTextView tvSearch;

  @NonNull
  public final View vSearchBar;

  /**
   * Private, so instances come only from bind, which has confirmed that every argument is non-null
   * before calling it.
   */
  private UserActivityCollectSearchHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionBar, @NonNull AppCompatImageView back,
      @NonNull AppCompatEditText editSearch, @NonNull FlowLayout historyFlowLayout,
      @NonNull ConstraintLayout historyLayout, @NonNull AppCompatImageView ivHistoryClear,
      @NonNull AppCompatImageView ivSearchClear, @NonNull LinearLayout llSearchEditLayout,
      @NonNull GWDTextView tvClearAllHistory, @NonNull GWDTextView tvClearFinished,
      @NonNull GWDTextView tvHistoryTitle, @NonNull GWDTextView tvSearch,
      @NonNull View vSearchBar) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.back = back;
    this.editSearch = editSearch;
    this.historyFlowLayout = historyFlowLayout;
    this.historyLayout = historyLayout;
    this.ivHistoryClear = ivHistoryClear;
    this.ivSearchClear = ivSearchClear;
    this.llSearchEditLayout = llSearchEditLayout;
    this.tvClearAllHistory = tvClearAllHistory;
    this.tvClearFinished = tvClearFinished;
    this.tvHistoryTitle = tvHistoryTitle;
    this.tvSearch = tvSearch;
    this.vSearchBar = vSearchBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserActivityCollectSearchHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserActivityCollectSearchHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater; the addView below handles it and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.user_activity_collect_search_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserActivityCollectSearchHomeBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup and read only after the block, so it always holds the
    // id of the lookup that failed. With thirteen views, the order here decides which one is
    // reported when several are absent.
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
      // If the layout declares a class other than FlowLayout for this id, the implicit cast throws
      // ClassCastException here instead of producing the missing-view message.
      FlowLayout historyFlowLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyFlowLayout == null) {
        break missingId;
      }

      id = R.id.history_layout;
      ConstraintLayout historyLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyLayout == null) {
        break missingId;
      }

      id = R.id.iv_history_clear;
      AppCompatImageView ivHistoryClear = ViewBindings.findChildViewById(rootView, id);
      if (ivHistoryClear == null) {
        break missingId;
      }

      id = R.id.iv_search_clear;
      AppCompatImageView ivSearchClear = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchClear == null) {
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

      id = R.id.tv_history_title;
      GWDTextView tvHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryTitle == null) {
        break missingId;
      }

      id = R.id.tv_search;
      GWDTextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.v_search_bar;
      View vSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (vSearchBar == null) {
        break missingId;
      }

      // The root itself is never looked up by id; it is only cast, so a root that is not a
      // ConstraintLayout throws ClassCastException at this point.
      return new UserActivityCollectSearchHomeBinding((ConstraintLayout) rootView, actionBar, back,
          editSearch, historyFlowLayout, historyLayout, ivHistoryClear, ivSearchClear,
          llSearchEditLayout, tvClearAllHistory, tvClearFinished, tvHistoryTitle, tvSearch,
          vSearchBar);
    }
    // Converts the last-tried id into a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gathers the search screen's views into one object: thirteen named children, among them the edit
 * text, its delete icon, a flow layout and several history and clear labels, plus the root
 * ConstraintLayout. The inflate overloads create the layout and then defer to bind, which resolves
 * every id once and passes the results to the private constructor. A binding therefore exists only
 * when all thirteen views were found. Callers keep the binding and read its public final fields
 * instead of searching the tree again.
 */
package com.gallavan.app.amazon.databinding;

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

import com.gallavan.app.amazon.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.flow.FlowLayout;

/**
 * Every field is final and assigned once, so the references stay fixed to the views found at bind
 * time even if the tree changes later.
 */
public final class AmazonActivitySearchHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionBar;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final View contentView;

  @NonNull
  public final FlowLayout flowLayout;

  @NonNull
  public final AppCompatImageView ivClearHistory;

  @NonNull
  public final AppCompatImageView ivDeleteEdittext;

  @NonNull
  public final LinearLayout llSearchEditLayout;

  @NonNull
  public final AppCompatEditText overseasEdittext;

  @NonNull
  public final GWDTextView tvClearAllHistory;

  @NonNull
  public final GWDTextView tvClearFinished;

  @NonNull
  public final GWDTextView tvHistoryLabel;

  @NonNull
  public final GWDTextView tvSearch;

  @NonNull
  public final View viewSearchBar;

  private AmazonActivitySearchHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionBar, @NonNull AppCompatImageView back,
      @NonNull View contentView, @NonNull FlowLayout flowLayout,
      @NonNull AppCompatImageView ivClearHistory, @NonNull AppCompatImageView ivDeleteEdittext,
      @NonNull LinearLayout llSearchEditLayout, @NonNull AppCompatEditText overseasEdittext,
      @NonNull GWDTextView tvClearAllHistory, @NonNull GWDTextView tvClearFinished,
      @NonNull GWDTextView tvHistoryLabel, @NonNull GWDTextView tvSearch,
      @NonNull View viewSearchBar) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.back = back;
    this.contentView = contentView;
    this.flowLayout = flowLayout;
    this.ivClearHistory = ivClearHistory;
    this.ivDeleteEdittext = ivDeleteEdittext;
    this.llSearchEditLayout = llSearchEditLayout;
    this.overseasEdittext = overseasEdittext;
    this.tvClearAllHistory = tvClearAllHistory;
    this.tvClearFinished = tvClearFinished;
    this.tvHistoryLabel = tvHistoryLabel;
    this.tvSearch = tvSearch;
    this.viewSearchBar = viewSearchBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root is inflated without parent layout params and left unattached; the
   * caller must add getRoot() to a window or container itself.
   */
  @NonNull
  public static AmazonActivitySearchHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach even when attachToParent is true, and the root is added
   * afterwards with parent.addView; a true flag with a null parent fails at that call.
   */
  @NonNull
  public static AmazonActivitySearchHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.amazon_activity_search_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the root of the search layout, which must be a ConstraintLayout because of the cast in
   * the final return.
   */
  @NonNull
  public static AmazonActivitySearchHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so after any break the variable id names exactly
    // the view that was not found, and later lookups are skipped. Ids are tried in alphabetical
    // order: with overseas_edittext and tv_search both absent, the exception names
    // overseas_edittext.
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

      id = R.id.content_view;
      View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.flow_layout;
      FlowLayout flowLayout = ViewBindings.findChildViewById(rootView, id);
      if (flowLayout == null) {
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

      // The declared type of the local decides what findChildViewById is cast to, so a view with
      // this id that is not an AppCompatEditText raises ClassCastException here rather than a
      // missing-id error.
      id = R.id.overseas_edittext;
      AppCompatEditText overseasEdittext = ViewBindings.findChildViewById(rootView, id);
      if (overseasEdittext == null) {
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

      id = R.id.view_search_bar;
      View viewSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (viewSearchBar == null) {
        break missingId;
      }

      return new AmazonActivitySearchHomeBinding((ConstraintLayout) rootView, actionBar, back,
          contentView, flowLayout, ivClearHistory, ivDeleteEdittext, llSearchEditLayout,
          overseasEdittext, tvClearAllHistory, tvClearFinished, tvHistoryLabel, tvSearch,
          viewSearchBar);
    }
    // Reached only through a break, so id is always one that was searched and not found; the
    // message adds its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the qw_activity_search_home layout, rooted at a ConstraintLayout that holds an
 * AppCompatEditText, a FlowLayout and several image, text and container views. inflate creates the
 * tree, and bind resolves thirteen required children by ID in a fixed sequence, constructing the
 * binding only after every lookup succeeds. A missing child aborts with a NullPointerException
 * naming the first ID not found. All fields are final, so the references stay fixed for the life
 * of the binding.
 */
package com.gallavan.app.qw.databinding;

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

import com.gallavan.app.qw.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.flow.FlowLayout;

public final class QwActivitySearchHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionBar;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final AppCompatEditText editTextSearch;

  @NonNull
  public final FlowLayout historyFlowLayout;

  @NonNull
  public final ConstraintLayout historyLayout;

  @NonNull
  public final AppCompatImageView ivClearEdittext;

  @NonNull
  public final AppCompatImageView ivClearHistory;

  @NonNull
  public final LinearLayout llSearchEditLayout;

  @NonNull
  public final GWDTextView tvClearAllHistory;

  @NonNull
  public final GWDTextView tvClearFinished;

  @NonNull
  public final GWDTextView tvHistoryLabel;

  @NonNull
  public final GWDTextView tvSearch;

  /**
   * Bound as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View viewSearchBarBackground;

  /**
   * Takes the root plus thirteen children in the order bind passes them; several parameters share
   * a type (three AppCompatImageView, four GWDTextView), so reordering them would still compile
   * but would silently swap references.
   */
  private QwActivitySearchHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionBar, @NonNull AppCompatImageView back,
      @NonNull AppCompatEditText editTextSearch, @NonNull FlowLayout historyFlowLayout,
      @NonNull ConstraintLayout historyLayout, @NonNull AppCompatImageView ivClearEdittext,
      @NonNull AppCompatImageView ivClearHistory, @NonNull LinearLayout llSearchEditLayout,
      @NonNull GWDTextView tvClearAllHistory, @NonNull GWDTextView tvClearFinished,
      @NonNull GWDTextView tvHistoryLabel, @NonNull GWDTextView tvSearch,
      @NonNull View viewSearchBarBackground) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.back = back;
    this.editTextSearch = editTextSearch;
    this.historyFlowLayout = historyFlowLayout;
    this.historyLayout = historyLayout;
    this.ivClearEdittext = ivClearEdittext;
    this.ivClearHistory = ivClearHistory;
    this.llSearchEditLayout = llSearchEditLayout;
    this.tvClearAllHistory = tvClearAllHistory;
    this.tvClearFinished = tvClearFinished;
    this.tvHistoryLabel = tvHistoryLabel;
    this.tvSearch = tvSearch;
    this.viewSearchBarBackground = viewSearchBarBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QwActivitySearchHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QwActivitySearchHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root LayoutParams that match that
    // parent; attaching happens below only when requested.
    View root = inflater.inflate(R.layout.qw_activity_search_home, parent, false);
    // A null parent combined with attachToParent true fails at addView with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QwActivitySearchHomeBinding bind(@NonNull View rootView) {
    // Declared before the label so the code after the block can read the ID of the lookup that
    // failed.
    int id;
    missingId: {
      // Checks run top to bottom and the first null wins: if action_bar and back exist but
      // edit_text_search is absent, id is R.id.edit_text_search at the break, and the later IDs
      // are never checked.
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

      id = R.id.edit_text_search;
      AppCompatEditText editTextSearch = ViewBindings.findChildViewById(rootView, id);
      if (editTextSearch == null) {
        break missingId;
      }

      id = R.id.history_flow_layout;
      FlowLayout historyFlowLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyFlowLayout == null) {
        break missingId;
      }

      id = R.id.history_layout;
      ConstraintLayout historyLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyLayout == null) {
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

      // Last lookup; passing it means all thirteen children were found.
      id = R.id.view_search_bar_background;
      View viewSearchBarBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewSearchBarBackground == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new QwActivitySearchHomeBinding((ConstraintLayout) rootView, actionBar, back,
          editTextSearch, historyFlowLayout, historyLayout, ivClearEdittext, ivClearHistory,
          llSearchEditLayout, tvClearAllHistory, tvClearFinished, tvHistoryLabel, tvSearch,
          viewSearchBarBackground);
    }
    // Only reachable through break missingId; the numeric id becomes its full resource name in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

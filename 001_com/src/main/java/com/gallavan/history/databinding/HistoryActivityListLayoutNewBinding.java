/*
 * Binds the history list screen layout to typed fields. inflate loads the layout and passes its
 * root to bind. bind looks up each required child by id, wraps the embedded date title row in its
 * own binding, and builds the instance. The constructor is private and only stores what bind
 * found, so instances come only from inflate or bind. Every public field is set once and points to
 * a view inside the ConstraintLayout that getRoot returns.
 */
package com.gallavan.history.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.history.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class HistoryActivityListLayoutNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout appBar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final CheckBox cbAll;

  @NonNull
  public final GWDTextView delete;

  @NonNull
  public final GWDTextView edit;

  @NonNull
  public final ConstraintLayout editLayout;

  /**
   * Holds the nested title row's own binding instead of a plain view, so its date checkbox and
   * date title are reached through this field.
   */
  @NonNull
  public final HistoryItemTitleLayoutBinding historyItemTitleLayout;

  @NonNull
  public final GWDRecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final StatePageView statePageView;

  private HistoryActivityListLayoutNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout appBar, @NonNull ImageView back, @NonNull CheckBox cbAll,
      @NonNull GWDTextView delete, @NonNull GWDTextView edit, @NonNull ConstraintLayout editLayout,
      @NonNull HistoryItemTitleLayoutBinding historyItemTitleLayout,
      @NonNull GWDRecyclerView recyclerView, @NonNull SmartRefreshLayout smartRefreshLayout,
      @NonNull StatePageView statePageView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.back = back;
    this.cbAll = cbAll;
    this.delete = delete;
    this.edit = edit;
    this.editLayout = editLayout;
    this.historyItemTitleLayout = historyItemTitleLayout;
    this.recyclerView = recyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.statePageView = statePageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryActivityListLayoutNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryActivityListLayoutNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params from it, but inflation is always
    // detached. Attaching happens below only on request, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.history_activity_list_layout_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryActivityListLayoutNewBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in "id" for the error message.
    int id;
    // Lookups run in field order. When several views are absent, only the first in this order is
    // reported.
    missingId: {
      id = R.id.app_bar;
      RelativeLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cb_all;
      CheckBox cbAll = ViewBindings.findChildViewById(rootView, id);
      if (cbAll == null) {
        break missingId;
      }

      id = R.id.delete;
      GWDTextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.edit;
      GWDTextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.edit_layout;
      ConstraintLayout editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.history_item_title_layout;
      // Found as a plain View and then bound below. That inner bind throws its own missing-view
      // error if the date checkbox or date title is absent inside it, before the remaining lookups
      // here run.
      View historyItemTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyItemTitleLayout == null) {
        break missingId;
      }
      HistoryItemTitleLayoutBinding binding_historyItemTitleLayout = HistoryItemTitleLayoutBinding.bind(historyItemTitleLayout);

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

      // Reached only when all ten lookups succeed. The cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new HistoryActivityListLayoutNewBinding((ConstraintLayout) rootView, appBar, back,
          cbAll, delete, edit, editLayout, binding_historyItemTitleLayout, recyclerView,
          smartRefreshLayout, statePageView);
    }
    // Turns the leftover id into its full resource name for the message. For example, if app_bar
    // is found but back is not, id still holds R.id.back and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

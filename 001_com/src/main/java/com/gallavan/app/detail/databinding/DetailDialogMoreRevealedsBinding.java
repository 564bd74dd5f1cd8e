/*
 * Wraps the inflated detail_dialog_more_revealeds layout and exposes its ConstraintLayout root
 * plus seven required child views as typed, final references. inflate turns the layout resource
 * into views and passes the new root to bind. bind looks up each child by id once and throws if
 * any is absent, so a binding exists only when every field is filled. After that, callers read the
 * public fields instead of calling findViewById again, and the binding holds no other state.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.MaxHeightRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class DetailDialogMoreRevealedsBinding implements ViewBinding {
  /**
   * Private so callers reach the root only through getRoot, which returns it already typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View headerView;

  @NonNull
  public final AppCompatImageView ivDialogClose;

  @NonNull
  public final MaxHeightRecyclerView revealedRecyclerView;

  @NonNull
  public final SmartRefreshLayout revealedSmartRefreshLayout;

  @NonNull
  public final View revealedViewBlank;

  @NonNull
  public final GWDTextView tvMoreRevealedsHeaderText;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each field stays non-null
   * for the binding's whole life.
   */
  private DetailDialogMoreRevealedsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull View headerView,
      @NonNull AppCompatImageView ivDialogClose,
      @NonNull MaxHeightRecyclerView revealedRecyclerView,
      @NonNull SmartRefreshLayout revealedSmartRefreshLayout, @NonNull View revealedViewBlank,
      @NonNull GWDTextView tvMoreRevealedsHeaderText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.headerView = headerView;
    this.ivDialogClose = ivDialogClose;
    this.revealedRecyclerView = revealedRecyclerView;
    this.revealedSmartRefreshLayout = revealedSmartRefreshLayout;
    this.revealedViewBlank = revealedViewBlank;
    this.tvMoreRevealedsHeaderText = tvMoreRevealedsHeaderText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailDialogMoreRevealedsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no LayoutParams from a container and is never attached; the
    // caller must add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailDialogMoreRevealedsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards makes the inflater return
    // the layout's own root rather than the parent, which is what bind needs, while parent still
    // supplies LayoutParams; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.detail_dialog_more_revealeds, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailDialogMoreRevealedsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in a fixed order and only the first absent id is reported: if both header_view
    // and iv_dialog_close were missing, the message would name header_view.
    missingId: {
      id = R.id.content_layout;
      // findChildViewById searches the descendants of rootView at any depth but not rootView
      // itself, and returns null when nothing matches.
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.header_view;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.iv_dialog_close;
      AppCompatImageView ivDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogClose == null) {
        break missingId;
      }

      id = R.id.revealed_recycler_view;
      MaxHeightRecyclerView revealedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (revealedRecyclerView == null) {
        break missingId;
      }

      id = R.id.revealed_smart_refresh_layout;
      SmartRefreshLayout revealedSmartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (revealedSmartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.revealed_view_blank;
      View revealedViewBlank = ViewBindings.findChildViewById(rootView, id);
      if (revealedViewBlank == null) {
        break missingId;
      }

      id = R.id.tv_more_revealeds_header_text;
      GWDTextView tvMoreRevealedsHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreRevealedsHeaderText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root element is not a ConstraintLayout,
      // even when all children were found.
      return new DetailDialogMoreRevealedsBinding((ConstraintLayout) rootView, contentLayout,
          headerView, ivDialogClose, revealedRecyclerView, revealedSmartRefreshLayout,
          revealedViewBlank, tvMoreRevealedsHeaderText);
    }
    // getResourceName gives a full name of the form package:id/entry for the id left in the
    // variable; a missing view is reported by this exception rather than by a null return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

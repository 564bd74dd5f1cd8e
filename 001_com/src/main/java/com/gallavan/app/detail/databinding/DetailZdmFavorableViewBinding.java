/*
 * Wraps the inflated detail_zdm_favorable_view layout and exposes its content layout, recycler
 * view, close image, buy text view and a plain view as typed fields. The inflate overloads inflate
 * the layout, attach it to a parent only when asked, and pass the root to bind. bind looks up the
 * five ids in a fixed order and builds the binding only when every one is found. If any lookup
 * fails, it throws a NullPointerException naming the first missing id.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;

/**
 * A view binding class for the layout <code>detail_zdm_favorable_view.xml</code>. Provides
 * access to the views by id, without having to use findViewById.
 */
public final class DetailZdmFavorableViewBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;

  @androidx.annotation.NonNull
  public final androidx.recyclerview.widget.RecyclerView favorableRecyclerView;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivClose;

  @androidx.annotation.NonNull
  public final com.gallavan.core.view.GWDTextView tvFavorableBuy;

  /**
   * Typed as plain View, so any view class with this id is accepted and this lookup can only fail
   * by being absent.
   */
  @androidx.annotation.NonNull
  public final View viewBlankView;

  /**
   * Private, so only bind creates instances, after each of the five views has passed its null
   * check.
   */
  private DetailZdmFavorableViewBinding(
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout contentLayout,
      @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView favorableRecyclerView,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView ivClose,
      @androidx.annotation.NonNull com.gallavan.core.view.GWDTextView tvFavorableBuy,
      @androidx.annotation.NonNull View viewBlankView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.favorableRecyclerView = favorableRecyclerView;
    this.ivClose = ivClose;
    this.tvFavorableBuy = tvFavorableBuy;
    this.viewBlankView = viewBlankView;
  }

  @Override
  @androidx.annotation.NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is returned detached and without parent-built
   * layout params.
   */
  @androidx.annotation.NonNull
  public static DetailZdmFavorableViewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static DetailZdmFavorableViewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root. When attachToParent is true, addView does it, and a
    // null parent there throws a NullPointerException before bind runs.
    View root = inflater.inflate(R.layout.detail_zdm_favorable_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static DetailZdmFavorableViewBinding bind(@androidx.annotation.NonNull View rootView) {
    // The first missing view breaks out to the error below, with its id kept in "id".
    int id;
    // Order is content_layout, favorable_recycler_view, iv_close, tv_favorable_buy,
    // view_blank_view. For example, with iv_close and view_blank_view both missing, only iv_close
    // is reported.
    missingId: {
      id = R.id.content_layout;
      androidx.constraintlayout.widget.ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.favorable_recycler_view;
      // Found only among the root's descendants. A view with this id that is not a RecyclerView
      // throws a ClassCastException on assignment rather than breaking out.
      androidx.recyclerview.widget.RecyclerView favorableRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (favorableRecyclerView == null) {
        break missingId;
      }

      id = R.id.iv_close;
      androidx.appcompat.widget.AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_favorable_buy;
      com.gallavan.core.view.GWDTextView tvFavorableBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvFavorableBuy == null) {
        break missingId;
      }

      id = R.id.view_blank_view;
      View viewBlankView = ViewBindings.findChildViewById(rootView, id);
      if (viewBlankView == null) {
        break missingId;
      }

      // The root is cast after all five lookups succeed. A root that is not a ConstraintLayout
      // throws a ClassCastException here.
      return new DetailZdmFavorableViewBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
          contentLayout, favorableRecyclerView, ivClose, tvFavorableBuy, viewBlankView);
    }
    // id still holds the id that failed, and getResourceName turns it into the "package:id/name"
    // text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

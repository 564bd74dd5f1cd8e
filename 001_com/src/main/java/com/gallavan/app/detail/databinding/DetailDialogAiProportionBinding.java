/*
 * Binds a dialog layout of eight named views and its root, holding each in a final field for the
 * dialog code. The inflate overloads inflate the layout resource and pass the root to bind, which
 * checks the children in declaration order, stops at the first one missing and reports it by
 * resource name, or otherwise constructs the binding with all eight.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

public final class DetailDialogAiProportionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * A child found by the container id, not the root itself; the root is reached through getRoot.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final View topBlankView;

  @NonNull
  public final GWDTextView tvBuy;

  @NonNull
  public final GWDTextView tvCollect;

  @NonNull
  public final View viewTopHeader;

  /**
   * Arguments are positional, with three ConstraintLayout, two View and two GWDTextView slots, so
   * two of the same type can be swapped without a compile error; the call in bind keeps the
   * declared order.
   */
  private DetailDialogAiProportionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull ConstraintLayout container,
      @NonNull AppCompatImageView ivClose, @NonNull NestedScrollView nestedScrollView,
      @NonNull View topBlankView, @NonNull GWDTextView tvBuy, @NonNull GWDTextView tvCollect,
      @NonNull View viewTopHeader) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.container = container;
    this.ivClose = ivClose;
    this.nestedScrollView = nestedScrollView;
    this.topBlankView = topBlankView;
    this.tvBuy = tvBuy;
    this.tvCollect = tvCollect;
    this.viewTopHeader = viewTopHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailDialogAiProportionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailDialogAiProportionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the addView below does it, so attachToParent true with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.detail_dialog_ai_proportion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailDialogAiProportionBinding bind(@NonNull View rootView) {
    int id;
    // Each check overwrites id before searching, so on a break the message names exactly the view
    // that failed; with iv_close absent, nested_scroll_view and later ids are not searched.
    missingId: {
      id = R.id.bottom_layout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.top_blank_view;
      View topBlankView = ViewBindings.findChildViewById(rootView, id);
      if (topBlankView == null) {
        break missingId;
      }

      id = R.id.tv_buy;
      GWDTextView tvBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      id = R.id.tv_collect;
      GWDTextView tvCollect = ViewBindings.findChildViewById(rootView, id);
      if (tvCollect == null) {
        break missingId;
      }

      id = R.id.view_top_header;
      View viewTopHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewTopHeader == null) {
        break missingId;
      }

      // The root cast runs only after all eight children are found, so a root that is not a
      // ConstraintLayout surfaces as ClassCastException here.
      return new DetailDialogAiProportionBinding((ConstraintLayout) rootView, bottomLayout,
          container, ivClose, nestedScrollView, topBlankView, tvBuy, tvCollect, viewTopHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

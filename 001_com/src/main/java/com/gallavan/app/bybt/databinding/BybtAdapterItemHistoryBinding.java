/*
 * Binds the bybt_adapter_item_history layout, a ConstraintLayout root holding a clear icon and a
 * title text. inflate creates the view tree detached, optionally adds it to the parent, then
 * passes it to bind. bind looks up each required child by id and fails fast with the resource name
 * of the first one missing.
 */
package com.gallavan.app.bybt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.bybt.R;
import com.gallavan.core.view.GWDTextView;

public final class BybtAdapterItemHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivClear;

  @NonNull
  public final GWDTextView tvTitle;

  private BybtAdapterItemHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivClear, @NonNull GWDTextView tvTitle) {
    this.rootView = rootView;
    this.ivClear = ivClear;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BybtAdapterItemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BybtAdapterItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false here because attaching is done by the addView call below,
    // so a true flag with a null parent throws.
    View root = inflater.inflate(R.layout.bybt_adapter_item_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BybtAdapterItemHistoryBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the error below names the view that was missing.
    int id;
    // Lookups run in a fixed order, iv_clear then tv_title; the first null breaks out of the
    // labelled block, skipping the constructor.
    missingId: {
      id = R.id.iv_clear;
      AppCompatImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast is reached only when both children were found; a root that is not a
      // ConstraintLayout throws ClassCastException.
      return new BybtAdapterItemHistoryBinding((ConstraintLayout) rootView, ivClear, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

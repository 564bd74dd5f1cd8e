/*
 * Declares the two views of a recommendation row, a DefaultRecommendView and a divider. Subclasses
 * pass them in from their bindings array and must accept a DetailRecommendAdapter.RecommendData
 * through setRecommendInfo.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gallavan.app.detail.adapter.delegate.DetailRecommendAdapter;
import com.gallavan.app.detail.widget.DefaultRecommendView;

public abstract class DetailItemRecommendLayoutBinding extends ViewDataBinding {
  @NonNull
  public final DefaultRecommendView recommendView;

  @NonNull
  public final View divider;

  /**
   * Both fields are final and set only here, so the view references never change after
   * construction.
   */
  protected DetailItemRecommendLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, DefaultRecommendView recommendView, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recommendView = recommendView;
    this.divider = divider;
  }

  public abstract void setRecommendInfo(@Nullable DetailRecommendAdapter.RecommendData recommendInfo);
}

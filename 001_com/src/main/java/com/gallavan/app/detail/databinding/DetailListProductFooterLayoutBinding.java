/*
 * Holds the footer's ConstraintLayout root for ViewBinding use and looks up none of its children.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 商品列表的页脚视图
 */
public final class DetailListProductFooterLayoutBinding implements ViewBinding {

  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private DetailListProductFooterLayoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  /**
   * bind casts the given view directly, so passing a root that is not a ConstraintLayout throws
   * ClassCastException.
   */
  @NonNull
  public static DetailListProductFooterLayoutBinding bind(@NonNull View rootView) {
    return new DetailListProductFooterLayoutBinding((ConstraintLayout) rootView);
  }
}

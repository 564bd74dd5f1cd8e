/*
 * Binds the detail_adapter_search_hot_bj_sku_icon_item_layout layout: a rounded image, a title
 * text and a background view inside a ConstraintLayout root. inflate creates the view tree and
 * defers to bind, which looks up iv_image, tv_title and view_background in that order and either
 * returns a binding holding all three or throws naming the first one absent.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;

public final class DetailAdapterSearchHotBjSkuIconItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundSimpleDraweeView ivImage;

  @NonNull
  public final GWDTextView tvTitle;

  /**
   * Typed as plain View, so bind accepts any view type for view_background.
   */
  @NonNull
  public final View viewBackground;

  private DetailAdapterSearchHotBjSkuIconItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundSimpleDraweeView ivImage, @NonNull GWDTextView tvTitle,
      @NonNull View viewBackground) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.tvTitle = tvTitle;
    this.viewBackground = viewBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailAdapterSearchHotBjSkuIconItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdapterSearchHotBjSkuIconItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is what comes back; when attachToParent is true the
    // method adds it itself, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.detail_adapter_search_hot_bj_sku_icon_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAdapterSearchHotBjSkuIconItemLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_image;
      RoundSimpleDraweeView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Example: with iv_image and tv_title present but view_background missing, this lookup
      // returns null, the break leaves id as R.id.view_background, and the exception names that
      // id.
      id = R.id.view_background;
      View viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      return new DetailAdapterSearchHotBjSkuIconItemLayoutBinding((ConstraintLayout) rootView, ivImage,
          tvTitle, viewBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the detail_dialog_adapter_search_hot_bj_image_item_layout layout: a ConstraintLayout root
 * with four required children. They are an image, two GWDTextViews and a plain View named
 * viewStroke. bind looks them up in a fixed order and throws on the first one missing. Only when
 * all four are found does it call the private constructor, so none of the public fields can be
 * null.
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

public final class DetailDialogAdapterSearchHotBjImageItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundSimpleDraweeView productImageView;

  @NonNull
  public final GWDTextView tvQuehuoTag;

  @NonNull
  public final GWDTextView tvTitle;

  /**
   * Typed as plain View, so whatever view class carries the view_stroke id satisfies the lookup.
   */
  @NonNull
  public final View viewStroke;

  private DetailDialogAdapterSearchHotBjImageItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundSimpleDraweeView productImageView, @NonNull GWDTextView tvQuehuoTag,
      @NonNull GWDTextView tvTitle, @NonNull View viewStroke) {
    this.rootView = rootView;
    this.productImageView = productImageView;
    this.tvQuehuoTag = tvQuehuoTag;
    this.tvTitle = tvTitle;
    this.viewStroke = viewStroke;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailDialogAdapterSearchHotBjImageItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailDialogAdapterSearchHotBjImageItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies LayoutParams. When attachToParent is true, parent must not be null,
    // since addView is called on it directly.
    View root = inflater.inflate(R.layout.detail_dialog_adapter_search_hot_bj_image_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailDialogAdapterSearchHotBjImageItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run as product_image_view, tv_quehuo_tag, tv_title, view_stroke. If both tv_title
    // and view_stroke are missing, the break happens at tv_title, so the message names tv_title
    // only.
    missingId: {
      id = R.id.product_image_view;
      // The inferred result type makes a view of the wrong class with this id throw
      // ClassCastException, not break.
      RoundSimpleDraweeView productImageView = ViewBindings.findChildViewById(rootView, id);
      if (productImageView == null) {
        break missingId;
      }

      id = R.id.tv_quehuo_tag;
      GWDTextView tvQuehuoTag = ViewBindings.findChildViewById(rootView, id);
      if (tvQuehuoTag == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_stroke;
      // Assigned as a plain View, so this lookup can fail only by absence, never by class.
      View viewStroke = ViewBindings.findChildViewById(rootView, id);
      if (viewStroke == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, after all four
      // lookups succeeded.
      return new DetailDialogAdapterSearchHotBjImageItemLayoutBinding((ConstraintLayout) rootView,
          productImageView, tvQuehuoTag, tvTitle, viewStroke);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

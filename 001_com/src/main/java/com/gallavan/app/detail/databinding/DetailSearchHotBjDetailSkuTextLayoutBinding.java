/*
 * Wraps the inflated detail_search_hot_bj_detail_sku_text_layout and exposes its root, also as
 * container, along with one title text view. inflate builds the tree, attaches it to a parent only
 * when asked, and calls bind. bind casts the root and looks up tv_title. It returns the binding
 * when tv_title is found and throws a NullPointerException naming it when it is not.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

/**
 * A view binding class for the layout <code>detail_search_hot_bj_detail_sku_text_layout.xml</code>. Provides
 * access to the views by id, without having to use findViewById.
 */
public final class DetailSearchHotBjDetailSkuTextLayoutBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /**
   * Holds the same instance as rootView, because the root is the view with this id.
   */
  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout container;

  @androidx.annotation.NonNull
  public final GWDTextView tvTitle;

  private DetailSearchHotBjDetailSkuTextLayoutBinding(
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout container,
      @androidx.annotation.NonNull GWDTextView tvTitle) {
    this.rootView = rootView;
    this.container = container;
    this.tvTitle = tvTitle;
  }

  @Override
  @androidx.annotation.NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static DetailSearchHotBjDetailSkuTextLayoutBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static DetailSearchHotBjDetailSkuTextLayoutBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is not attached by the inflater. The addView that follows attaches it only on
    // request and needs a non-null parent for that.
    View root = inflater.inflate(R.layout.detail_search_hot_bj_detail_sku_text_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static DetailSearchHotBjDetailSkuTextLayoutBinding bind(@androidx.annotation.NonNull View rootView) {
    // The root is cast first, so a root that is not a ConstraintLayout fails with a
    // ClassCastException before tv_title is searched.
    androidx.constraintlayout.widget.ConstraintLayout container = (androidx.constraintlayout.widget.ConstraintLayout) rootView;

    // The first missing view breaks out to the error below, with its id kept in "id".
    int id;
    missingId: {
      id = R.id.tv_title;
      // A match must be a GWDTextView, or the assignment throws a ClassCastException. The root
      // itself is never matched, only its descendants.
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DetailSearchHotBjDetailSkuTextLayoutBinding(
          (androidx.constraintlayout.widget.ConstraintLayout) rootView, container, tvTitle);
    }
    // id can only be tv_title here. Its full resource name becomes the message suffix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

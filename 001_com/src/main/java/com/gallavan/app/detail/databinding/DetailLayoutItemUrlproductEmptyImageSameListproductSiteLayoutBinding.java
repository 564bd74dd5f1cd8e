/*
 * Binds the single required title view of the
 * detail_layout_item_urlproduct_empty_image_same_listproduct_site_layout layout, whose root is a
 * ConstraintLayout. Both inflate overloads finish in bind. bind finds title by id and returns a
 * new instance, or throws with the missing id's resource name when title is absent.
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

public final class DetailLayoutItemUrlproductEmptyImageSameListproductSiteLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GWDTextView title;

  /**
   * Private, so the only way to obtain an instance is through bind or inflate.
   */
  private DetailLayoutItemUrlproductEmptyImageSameListproductSiteLayoutBinding(
      @NonNull ConstraintLayout rootView, @NonNull GWDTextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailLayoutItemUrlproductEmptyImageSameListproductSiteLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The returned root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailLayoutItemUrlproductEmptyImageSameListproductSiteLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachment off so bind receives the layout root; LayoutInflater would return
    // the parent if it attached.
    View root = inflater.inflate(R.layout.detail_layout_item_urlproduct_empty_image_same_listproduct_site_layout, parent, false);
    // attachToParent true with a null parent fails here, because addView is called on parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailLayoutItemUrlproductEmptyImageSameListproductSiteLayoutBinding bind(
      @NonNull View rootView) {
    // id keeps the last looked-up view id, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DetailLayoutItemUrlproductEmptyImageSameListproductSiteLayoutBinding(
          (ConstraintLayout) rootView, title);
    }
    // Reached only when title is missing; the message carries its package:id/title name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

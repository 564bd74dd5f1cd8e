/*
 * Wraps the detail_copy_title2apps_content_has_title_img_adapter layout. It has the same two
 * required children, image then title, and the same lookup order as
 * DetailCopyTitle2appsContentAdapterBinding; only the layout resource it inflates differs. A
 * missing child makes bind throw, naming the first id it could not find.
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

public final class DetailCopyTitle2appsContentHasTitleImgAdapterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundSimpleDraweeView ivImage;

  @NonNull
  public final GWDTextView tvTitle;

  private DetailCopyTitle2appsContentHasTitleImgAdapterBinding(
      @NonNull ConstraintLayout rootView, @NonNull RoundSimpleDraweeView ivImage,
      @NonNull GWDTextView tvTitle) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailCopyTitle2appsContentHasTitleImgAdapterBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes produce no LayoutParams and the view stays
    // unattached, so the caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailCopyTitle2appsContentHasTitleImgAdapterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater. It happens through the explicit addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.detail_copy_title2apps_content_has_title_img_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailCopyTitle2appsContentHasTitleImgAdapterBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks here with id still holding the failed id. Because iv_image is
    // checked first, it is the one reported if both views are absent.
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

      // A root that is not a ConstraintLayout fails here with ClassCastException.
      return new DetailCopyTitle2appsContentHasTitleImgAdapterBinding((ConstraintLayout) rootView,
          ivImage, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

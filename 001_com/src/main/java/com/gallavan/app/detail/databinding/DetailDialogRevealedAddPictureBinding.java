/*
 * Binds the detail_dialog_revealed_add_picture layout, exposing its nine child views as typed
 * final fields on an object that holds no other state. inflate inflates the layout without
 * attaching it through the inflater, optionally adds it to the parent, then calls bind. bind
 * resolves each child by id in a fixed order and stops at the first missing view with a
 * NullPointerException naming that id. The private constructor runs only after every lookup has
 * succeeded.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;
import com.lihang.ShadowLayout;

public final class DetailDialogRevealedAddPictureBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout because bind casts the root to that type; callers
   * reach it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View blankView;

  @NonNull
  public final GWDTextView bottomSubmit;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatImageView ivDialogClose;

  @NonNull
  public final RoundSimpleDraweeView ivShrinkage;

  @NonNull
  public final ConstraintLayout pictureLayout;

  @NonNull
  public final ShadowLayout shrinkageLayout;

  @NonNull
  public final GWDTextView tvSiteName;

  @NonNull
  public final AppCompatImageView viewAddPicture;

  /**
   * Only bind calls this, so every argument has already been checked as non-null and found among
   * rootView's descendants.
   */
  private DetailDialogRevealedAddPictureBinding(@NonNull ConstraintLayout rootView,
      @NonNull View blankView, @NonNull GWDTextView bottomSubmit,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatImageView ivDialogClose,
      @NonNull RoundSimpleDraweeView ivShrinkage, @NonNull ConstraintLayout pictureLayout,
      @NonNull ShadowLayout shrinkageLayout, @NonNull GWDTextView tvSiteName,
      @NonNull AppCompatImageView viewAddPicture) {
    this.rootView = rootView;
    this.blankView = blankView;
    this.bottomSubmit = bottomSubmit;
    this.contentLayout = contentLayout;
    this.ivDialogClose = ivDialogClose;
    this.ivShrinkage = ivShrinkage;
    this.pictureLayout = pictureLayout;
    this.shrinkageLayout = shrinkageLayout;
    this.tvSiteName = tvSiteName;
    this.viewAddPicture = viewAddPicture;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailDialogRevealedAddPictureBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_* attributes have no LayoutParams type to build and are
    // not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailDialogRevealedAddPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root parent-based LayoutParams while still
    // returning the root rather than parent.
    View root = inflater.inflate(R.layout.detail_dialog_revealed_add_picture, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent fails here, because addView is called on
      // parent directly; the view is added before bind, so it stays attached if bind throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailDialogRevealedAddPictureBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // Lookups cover descendants only and run in this order. For example, if blank_view,
    // bottom_submit and content_layout are found but iv_dialog_close is not, id holds
    // R.id.iv_dialog_close at the break, and later views such as view_add_picture are never
    // searched.
    missingId: {
      id = R.id.blank_view;
      View blankView = ViewBindings.findChildViewById(rootView, id);
      if (blankView == null) {
        break missingId;
      }

      id = R.id.bottom_submit;
      GWDTextView bottomSubmit = ViewBindings.findChildViewById(rootView, id);
      if (bottomSubmit == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.iv_dialog_close;
      AppCompatImageView ivDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogClose == null) {
        break missingId;
      }

      id = R.id.iv_shrinkage;
      RoundSimpleDraweeView ivShrinkage = ViewBindings.findChildViewById(rootView, id);
      if (ivShrinkage == null) {
        break missingId;
      }

      id = R.id.picture_layout;
      ConstraintLayout pictureLayout = ViewBindings.findChildViewById(rootView, id);
      if (pictureLayout == null) {
        break missingId;
      }

      id = R.id.shrinkage_layout;
      ShadowLayout shrinkageLayout = ViewBindings.findChildViewById(rootView, id);
      if (shrinkageLayout == null) {
        break missingId;
      }

      id = R.id.tv_site_name;
      GWDTextView tvSiteName = ViewBindings.findChildViewById(rootView, id);
      if (tvSiteName == null) {
        break missingId;
      }

      id = R.id.view_add_picture;
      AppCompatImageView viewAddPicture = ViewBindings.findChildViewById(rootView, id);
      if (viewAddPicture == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new DetailDialogRevealedAddPictureBinding((ConstraintLayout) rootView, blankView,
          bottomSubmit, contentLayout, ivDialogClose, ivShrinkage, pictureLayout, shrinkageLayout,
          tvSiteName, viewAddPicture);
    }
    // getResourceName gives the package:type/entry name so the error is readable, and throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

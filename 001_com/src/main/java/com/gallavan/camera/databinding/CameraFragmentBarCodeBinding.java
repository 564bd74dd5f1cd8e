/*
 * Typed binding for the camera_fragment_bar_code layout, which holds its ConstraintLayout root and
 * its required child views, including the CusScanView scanner. inflate builds the view tree and
 * then calls bind. bind looks up each child by id in a fixed order and constructs the binding only
 * when every lookup succeeds. Otherwise it throws a NullPointerException that names the first id
 * it could not find, so a layout edit that drops or renames one of these ids fails at bind time
 * rather than later.
 */
package com.gallavan.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.camera.R;
import com.gallavan.camera.widget.CusScanView;
import com.gallavan.core.view.GWDTextView;

public final class CameraFragmentBarCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final AppCompatImageView ivBarCodeStroke;

  @NonNull
  public final GWDTextView tvBarCodeTip;

  @NonNull
  public final ImageView zxingFlashIcon;

  @NonNull
  public final ImageView zxingPictureSelectIcon;

  @NonNull
  public final CusScanView zxingview;

  private CameraFragmentBarCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline1, @NonNull Guideline guideline2,
      @NonNull AppCompatImageView ivBarCodeStroke, @NonNull GWDTextView tvBarCodeTip,
      @NonNull ImageView zxingFlashIcon, @NonNull ImageView zxingPictureSelectIcon,
      @NonNull CusScanView zxingview) {
    this.rootView = rootView;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.ivBarCodeStroke = ivBarCodeStroke;
    this.tvBarCodeTip = tvBarCodeTip;
    this.zxingFlashIcon = zxingFlashIcon;
    this.zxingPictureSelectIcon = zxingPictureSelectIcon;
    this.zxingview = zxingview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraFragmentBarCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraFragmentBarCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added to the parent separately; a null parent with
    // attachToParent true would fail on addView.
    View root = inflater.inflate(R.layout.camera_fragment_bar_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraFragmentBarCodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Any break leaves this labeled block with id still set to the failing lookup's id, and the
    // return inside is reached only when all lookups succeed.
    missingId: {
      // The lookup order decides which id is reported when several views are missing: guideline1
      // is checked first and zxingview last.
      id = R.id.guideline1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.iv_bar_code_stroke;
      AppCompatImageView ivBarCodeStroke = ViewBindings.findChildViewById(rootView, id);
      if (ivBarCodeStroke == null) {
        break missingId;
      }

      id = R.id.tv_bar_code_tip;
      GWDTextView tvBarCodeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvBarCodeTip == null) {
        break missingId;
      }

      id = R.id.zxing_flash_icon;
      ImageView zxingFlashIcon = ViewBindings.findChildViewById(rootView, id);
      if (zxingFlashIcon == null) {
        break missingId;
      }

      id = R.id.zxing_picture_select_icon;
      ImageView zxingPictureSelectIcon = ViewBindings.findChildViewById(rootView, id);
      if (zxingPictureSelectIcon == null) {
        break missingId;
      }

      id = R.id.zxingview;
      // The lookup is generic, so a view of another type under this id would fail with a
      // ClassCastException on assignment instead of reaching the null check.
      CusScanView zxingview = ViewBindings.findChildViewById(rootView, id);
      if (zxingview == null) {
        break missingId;
      }

      return new CameraFragmentBarCodeBinding((ConstraintLayout) rootView, guideline1, guideline2,
          ivBarCodeStroke, tvBarCodeTip, zxingFlashIcon, zxingPictureSelectIcon, zxingview);
    }
    // getResourceName gives the "package:type/entry" form, so the message names the missing view,
    // for example ending in ":id/zxingview".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

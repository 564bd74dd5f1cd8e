/*
 * Binds app_sample_url_dialog_layout: a SampleUrlBackground, two ImageViews, a plain View, a
 * GWDTextView and the root ConstraintLayout itself. bind resolves the five children by id in order
 * and treats the root as the container view, then builds the binding; any absent id stops the
 * lookups and is reported by name. Callers get the views through public final fields and the root
 * through getRoot.
 */
package com.gallavan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.R;
import com.gallavan.app.home.widget.SampleUrlBackground;
import com.gallavan.core.view.GWDTextView;

public final class AppSampleUrlDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SampleUrlBackground background;

  /**
   * Same object as rootView: bind assigns the root here instead of looking it up, so container and
   * getRoot() refer to one view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final View line1;

  @NonNull
  public final GWDTextView tvSubmit;

  private AppSampleUrlDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull SampleUrlBackground background, @NonNull ConstraintLayout container,
      @NonNull ImageView ivBackground, @NonNull ImageView ivClose, @NonNull View line1,
      @NonNull GWDTextView tvSubmit) {
    this.rootView = rootView;
    this.background = background;
    this.container = container;
    this.ivBackground = ivBackground;
    this.ivClose = ivClose;
    this.line1 = line1;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppSampleUrlDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppSampleUrlDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false the inflater returns the layout root; parent, when given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.app_sample_url_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppSampleUrlDialogLayoutBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.background;
      SampleUrlBackground background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      // The container is the root, not a child, and findChildViewById only searches beneath the
      // root, so a lookup by id would fail; the root is cast directly instead, throwing
      // ClassCastException if it is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      GWDTextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      return new AppSampleUrlDialogLayoutBinding((ConstraintLayout) rootView, background, container,
          ivBackground, ivClose, line1, tvSubmit);
    }
    // Example: a layout with background and iv_background but lacking iv_close reports iv_close,
    // the id stored just before that failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

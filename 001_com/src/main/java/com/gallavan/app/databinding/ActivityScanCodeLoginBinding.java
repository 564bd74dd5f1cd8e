package com.gallavan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.R;

/**
 * Typed handles to the views of activity_scan_code_login. bind sets every field exactly once, and
 * none is null afterwards.
 */
public final class ActivityScanCodeLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout appBar;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ImageView comeBack;

  /**
   * This is the same object as rootView. The layout's root view fills it, not a child looked up by
   * ID.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView scanCodeLoginIv;

  @NonNull
  public final TextView scanCodeLoginTvTitle;

  @NonNull
  public final TextView sure;

  @NonNull
  public final TextView tip;

  private ActivityScanCodeLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout appBar, @NonNull TextView cancel, @NonNull ImageView comeBack,
      @NonNull ConstraintLayout root, @NonNull ImageView scanCodeLoginIv,
      @NonNull TextView scanCodeLoginTvTitle, @NonNull TextView sure, @NonNull TextView tip) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.cancel = cancel;
    this.comeBack = comeBack;
    this.root = root;
    this.scanCodeLoginIv = scanCodeLoginIv;
    this.scanCodeLoginTvTitle = scanCodeLoginTvTitle;
    this.sure = sure;
    this.tip = tip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanCodeLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container, and the caller must attach
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanCodeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. parent only supplies layout params, and addView below does
    // the attaching. When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_scan_code_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanCodeLoginBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each id is assigned before its lookup, so after a break, id names the view that was not
    // found.
    missingId: {
      id = R.id.app_bar;
      RelativeLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.come_back;
      ImageView comeBack = ViewBindings.findChildViewById(rootView, id);
      if (comeBack == null) {
        break missingId;
      }

      // This has no ID lookup. The cast throws ClassCastException, not the missing-view error, if
      // the layout's root is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.scan_code_login_iv;
      ImageView scanCodeLoginIv = ViewBindings.findChildViewById(rootView, id);
      if (scanCodeLoginIv == null) {
        break missingId;
      }

      id = R.id.scan_code_login_tv_title;
      TextView scanCodeLoginTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (scanCodeLoginTvTitle == null) {
        break missingId;
      }

      id = R.id.sure;
      TextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      // The first argument and root are the same object.
      return new ActivityScanCodeLoginBinding((ConstraintLayout) rootView, appBar, cancel, comeBack,
          root, scanCodeLoginIv, scanCodeLoginTvTitle, sure, tip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the core_special_permission_layout resource, whose root is a LinearLayout, to six required
 * descendants: a RoundAngleFrameLayout, an ImageView, a plain View and three TextViews. inflate
 * creates the tree and hands it to bind. bind resolves each id in turn and constructs the binding
 * only when all six exist. Otherwise it stops at the first absent id and throws with its resource
 * name. The resulting object is immutable and simply exposes these references.
 */
package com.gallavan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.R;
import com.gallavan.core.view.RoundAngleFrameLayout;

public final class CoreSpecialPermissionLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundAngleFrameLayout coreSpecialPermissionDialog;

  @NonNull
  public final ImageView coreSpecialPermissionIv;

  @NonNull
  public final View mainSpecialPermissionBlank;

  @NonNull
  public final TextView mainSpecialPermissionCancle;

  @NonNull
  public final TextView mainSpecialPermissionSure;

  @NonNull
  public final TextView mainSpecialPermissionTitle;

  /**
   * Private, so a binding can only come from bind, which guarantees every argument is non-null.
   */
  private CoreSpecialPermissionLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RoundAngleFrameLayout coreSpecialPermissionDialog,
      @NonNull ImageView coreSpecialPermissionIv, @NonNull View mainSpecialPermissionBlank,
      @NonNull TextView mainSpecialPermissionCancle, @NonNull TextView mainSpecialPermissionSure,
      @NonNull TextView mainSpecialPermissionTitle) {
    this.rootView = rootView;
    this.coreSpecialPermissionDialog = coreSpecialPermissionDialog;
    this.coreSpecialPermissionIv = coreSpecialPermissionIv;
    this.mainSpecialPermissionBlank = mainSpecialPermissionBlank;
    this.mainSpecialPermissionCancle = mainSpecialPermissionCancle;
    this.mainSpecialPermissionSure = mainSpecialPermissionSure;
    this.mainSpecialPermissionTitle = mainSpecialPermissionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreSpecialPermissionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreSpecialPermissionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view afterwards means bind always gets the LinearLayout
    // root, never the parent ViewGroup.
    View root = inflater.inflate(R.layout.core_special_permission_layout, parent, false);
    // A true attachToParent with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout containing all six ids beneath it. A root of any other type
   * fails the cast at the return with ClassCastException.
   */
  @NonNull
  public static CoreSpecialPermissionLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The order of the lookups decides which id is named on failure. With both the icon and the
    // title absent, core_special_permission_iv is reported, because it is checked first.
    missingId: {
      id = R.id.core_special_permission_dialog;
      RoundAngleFrameLayout coreSpecialPermissionDialog = ViewBindings.findChildViewById(rootView, id);
      if (coreSpecialPermissionDialog == null) {
        break missingId;
      }

      id = R.id.core_special_permission_iv;
      ImageView coreSpecialPermissionIv = ViewBindings.findChildViewById(rootView, id);
      if (coreSpecialPermissionIv == null) {
        break missingId;
      }

      id = R.id.main_special_permission_blank;
      View mainSpecialPermissionBlank = ViewBindings.findChildViewById(rootView, id);
      if (mainSpecialPermissionBlank == null) {
        break missingId;
      }

      id = R.id.main_special_permission_cancle;
      TextView mainSpecialPermissionCancle = ViewBindings.findChildViewById(rootView, id);
      if (mainSpecialPermissionCancle == null) {
        break missingId;
      }

      id = R.id.main_special_permission_sure;
      TextView mainSpecialPermissionSure = ViewBindings.findChildViewById(rootView, id);
      if (mainSpecialPermissionSure == null) {
        break missingId;
      }

      id = R.id.main_special_permission_title;
      TextView mainSpecialPermissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainSpecialPermissionTitle == null) {
        break missingId;
      }

      // Each argument here has already passed its null check, so the constructor receives no
      // nulls.
      return new CoreSpecialPermissionLayoutBinding((LinearLayout) rootView,
          coreSpecialPermissionDialog, coreSpecialPermissionIv, mainSpecialPermissionBlank,
          mainSpecialPermissionCancle, mainSpecialPermissionSure, mainSpecialPermissionTitle);
    }
    // getResourceName turns the failing integer id into its qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

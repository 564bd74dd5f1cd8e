/*
 * Gives the user_sign_dialog_layout tree typed access to eight children under a ConstraintLayout
 * root. These are the text views desc, sym, tvBtn and tvCount, two guidelines, and the background
 * and close images. inflate creates the tree and calls bind, or bind can wrap a view inflated
 * elsewhere. bind resolves the ids in a fixed order and returns an instance only when all eight
 * exist. The first absent id is named in a NullPointerException.
 */
package com.gallavan.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.user.R;
import com.gallavan.core.view.GWDTextView;

public final class UserSignDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GWDTextView desc;

  /**
   * Guidelines only position other views, yet both are required here. Removing either guideline id
   * from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final GWDTextView sym;

  @NonNull
  public final GWDTextView tvBtn;

  @NonNull
  public final GWDTextView tvCount;

  /**
   * Reached only from bind, with every argument already checked non-null.
   */
  private UserSignDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull GWDTextView desc, @NonNull Guideline guideline, @NonNull Guideline guideline2,
      @NonNull ImageView ivBackground, @NonNull ImageView ivClose, @NonNull GWDTextView sym,
      @NonNull GWDTextView tvBtn, @NonNull GWDTextView tvCount) {
    this.rootView = rootView;
    this.desc = desc;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.ivBackground = ivBackground;
    this.ivClose = ivClose;
    this.sym = sym;
    this.tvBtn = tvBtn;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserSignDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root keeps its own layout params unset by any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserSignDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout root as the returned view. With attachToParent true the root is then
    // added through addView, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.user_sign_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserSignDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order is desc, guideline, guideline2, iv_background, iv_close, sym, tv_btn,
      // tv_count. Example: if both guideline2 and tv_count are missing, the error names
      // guideline2.
      id = R.id.desc;
      GWDTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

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

      id = R.id.sym;
      GWDTextView sym = ViewBindings.findChildViewById(rootView, id);
      if (sym == null) {
        break missingId;
      }

      id = R.id.tv_btn;
      GWDTextView tvBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvBtn == null) {
        break missingId;
      }

      id = R.id.tv_count;
      GWDTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException after
      // all lookups succeeded.
      return new UserSignDialogLayoutBinding((ConstraintLayout) rootView, desc, guideline,
          guideline2, ivBackground, ivClose, sym, tvBtn, tvCount);
    }
    // id still holds the value set just before the failed lookup, so its resource name identifies
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

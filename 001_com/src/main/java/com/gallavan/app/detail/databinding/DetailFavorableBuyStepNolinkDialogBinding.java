/*
 * Binds the detail_favorable_buy_step_nolink_dialog layout, a ConstraintLayout root holding a
 * close icon, three text views and a background view, into one object with a field per child.
 * inflate inflates the layout and calls bind. bind finds the five children by id and throws,
 * naming the first one that is absent.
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

public final class DetailFavorableBuyStepNolinkDialogBinding implements ViewBinding {
  /**
   * Set from bind's argument cast to ConstraintLayout, so the layout's root must be that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final GWDTextView tvDesc;

  @NonNull
  public final GWDTextView tvSubmit;

  @NonNull
  public final GWDTextView tvTitle;

  @NonNull
  public final View viewBackground;

  /**
   * Private and null-check free: bind verifies every view before calling it.
   */
  private DetailFavorableBuyStepNolinkDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivClose, @NonNull GWDTextView tvDesc,
      @NonNull GWDTextView tvSubmit, @NonNull GWDTextView tvTitle, @NonNull View viewBackground) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvDesc = tvDesc;
    this.tvSubmit = tvSubmit;
    this.tvTitle = tvTitle;
    this.viewBackground = viewBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailFavorableBuyStepNolinkDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailFavorableBuyStepNolinkDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root while false keeps it detached, so inflate
    // returns the root itself and not the parent.
    View root = inflater.inflate(R.layout.detail_favorable_buy_step_nolink_dialog, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailFavorableBuyStepNolinkDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so on a break it names the view that failed. The order
    // iv_close, tv_desc, tv_submit, tv_title, view_background decides which id is reported when
    // more than one is absent.
    missingId: {
      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      GWDTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      GWDTextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_background;
      View viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The cast needs a ConstraintLayout root.
      return new DetailFavorableBuyStepNolinkDialogBinding((ConstraintLayout) rootView, ivClose,
          tvDesc, tvSubmit, tvTitle, viewBackground);
    }
    // Example: with iv_close present and tv_desc absent, id is R.id.tv_desc here, and the
    // exception message carries that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

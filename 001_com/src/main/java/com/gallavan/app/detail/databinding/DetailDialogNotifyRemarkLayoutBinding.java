/*
 * Binds the detail_dialog_notify_remark_layout layout: inflate creates the views and bind resolves
 * one editable text field, one image, three text views and two plain views under a
 * ConstraintLayout root. Every lookup must succeed before the private constructor runs, so a
 * returned binding never holds a null field. The binding only stores references and adds no
 * behaviour to the views.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

public final class DetailDialogNotifyRemarkLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only input field in this layout; the other text fields are GWDTextView, so they are not
   * typed as editable.
   */
  @NonNull
  public final AppCompatEditText etRemark;

  @NonNull
  public final AppCompatImageView ivClearText;

  @NonNull
  public final GWDTextView tvCancel;

  @NonNull
  public final GWDTextView tvCount;

  @NonNull
  public final GWDTextView tvSubmit;

  @NonNull
  public final View viewBackground;

  @NonNull
  public final View viewLine;

  /**
   * Arguments are positional and several share a type, so swapping tvCancel, tvCount or tvSubmit
   * would compile but wire the fields to the wrong views.
   */
  private DetailDialogNotifyRemarkLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText etRemark, @NonNull AppCompatImageView ivClearText,
      @NonNull GWDTextView tvCancel, @NonNull GWDTextView tvCount, @NonNull GWDTextView tvSubmit,
      @NonNull View viewBackground, @NonNull View viewLine) {
    this.rootView = rootView;
    this.etRemark = etRemark;
    this.ivClearText = ivClearText;
    this.tvCancel = tvCancel;
    this.tvCount = tvCount;
    this.tvSubmit = tvSubmit;
    this.viewBackground = viewBackground;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailDialogNotifyRemarkLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent, so the root is detached and has no parent-derived
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailDialogNotifyRemarkLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to the parent only after inflating, so root is always the layout's own
    // root; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.detail_dialog_notify_remark_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailDialogNotifyRemarkLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    // The order of the checks decides which id is reported; a layout missing both tv_cancel and
    // view_line names tv_cancel, since it is checked third and view_line seventh.
    missingId: {
      id = R.id.et_remark;
      // The search covers nested descendants of rootView, so these views need not be its direct
      // children.
      AppCompatEditText etRemark = ViewBindings.findChildViewById(rootView, id);
      if (etRemark == null) {
        break missingId;
      }

      id = R.id.iv_clear_text;
      AppCompatImageView ivClearText = ViewBindings.findChildViewById(rootView, id);
      if (ivClearText == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      GWDTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_count;
      GWDTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      GWDTextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.view_background;
      View viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null; the cast requires the inflated root
      // to be a ConstraintLayout.
      return new DetailDialogNotifyRemarkLayoutBinding((ConstraintLayout) rootView, etRemark,
          ivClearText, tvCancel, tvCount, tvSubmit, viewBackground, viewLine);
    }
    // Converts the numeric id kept from the failed lookup into its readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

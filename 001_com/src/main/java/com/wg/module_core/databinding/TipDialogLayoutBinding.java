/*
 * Binds tip_dialog_layout, a ConstraintLayout with four GWDTextViews (tvTitle, tvDesc, tvCancel,
 * tvSure) and a plain View, to typed fields. inflate builds the tree and calls bind. bind looks
 * the five children up by id, throws naming the first missing one, and otherwise hands them to the
 * private constructor.
 */
package com.wg.module_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.core.view.GWDTextView;
import com.wg.module_core.R;

public final class TipDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GWDTextView tvCancel;

  @NonNull
  public final GWDTextView tvDesc;

  @NonNull
  public final GWDTextView tvSure;

  @NonNull
  public final GWDTextView tvTitle;

  @NonNull
  public final View vLine;

  /**
   * Only bind calls this, so the argument order must match bind's: cancel, desc, sure, title, then
   * vLine.
   */
  private TipDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull GWDTextView tvCancel, @NonNull GWDTextView tvDesc, @NonNull GWDTextView tvSure,
      @NonNull GWDTextView tvTitle, @NonNull View vLine) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvDesc = tvDesc;
    this.tvSure = tvSure;
    this.tvTitle = tvTitle;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TipDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TipDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take layout params from it, and
    // attaching happens in the next step. A true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.tip_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TipDialogLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Checks run in the order tv_cancel, tv_desc, tv_sure, tv_title, v_line. If tv_desc and v_line
    // were both absent, the message would name only tv_desc.
    missingId: {
      id = R.id.tv_cancel;
      GWDTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      GWDTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      GWDTextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_line;
      // vLine is matched as a plain View, so a view of any type under v_line is accepted.
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      return new TipDialogLayoutBinding((ConstraintLayout) rootView, tvCancel, tvDesc, tvSure,
          tvTitle, vLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

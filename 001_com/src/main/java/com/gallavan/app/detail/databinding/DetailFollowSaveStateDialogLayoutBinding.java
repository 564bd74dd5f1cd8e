/*
 * Binds the views of detail_follow_save_state_dialog_layout, whose root is a ConstraintLayout
 * holding the title and desc texts, the tvYes and tvNo texts, a divider view line1 and a
 * Guideline. The inflate overloads create the tree and pass it to bind, which can also wrap a tree
 * from elsewhere. bind checks the six children in field order and builds the binding only when
 * every one is present, so all public fields are non-null afterwards.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

public final class DetailFollowSaveStateDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GWDTextView desc;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final View line1;

  @NonNull
  public final GWDTextView title;

  @NonNull
  public final GWDTextView tvNo;

  @NonNull
  public final GWDTextView tvYes;

  private DetailFollowSaveStateDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull GWDTextView desc, @NonNull Guideline guideline, @NonNull View line1,
      @NonNull GWDTextView title, @NonNull GWDTextView tvNo, @NonNull GWDTextView tvYes) {
    this.rootView = rootView;
    this.desc = desc;
    this.guideline = guideline;
    this.line1 = line1;
    this.title = title;
    this.tvNo = tvNo;
    this.tvYes = tvYes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailFollowSaveStateDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailFollowSaveStateDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent so its layout params match that parent, but it is never
    // attached by the inflater. The explicit addView below is the only attach step, and it needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.detail_follow_save_state_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailFollowSaveStateDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Guideline is required like any visible child: a layout without R.id.guideline fails here
    // with the same exception.
    missingId: {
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

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_no;
      GWDTextView tvNo = ViewBindings.findChildViewById(rootView, id);
      if (tvNo == null) {
        break missingId;
      }

      id = R.id.tv_yes;
      GWDTextView tvYes = ViewBindings.findChildViewById(rootView, id);
      if (tvYes == null) {
        break missingId;
      }

      // The cast expects the layout root to be a ConstraintLayout; any other root type raises
      // ClassCastException even when all six children are found.
      return new DetailFollowSaveStateDialogLayoutBinding((ConstraintLayout) rootView, desc,
          guideline, line1, title, tvNo, tvYes);
    }
    // Reached only through a break. getResourceName turns the numeric ID left in id into its
    // package:id/name form, so the exception names the first absent child, e.g. tv_no when desc,
    // guideline, line1 and title exist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

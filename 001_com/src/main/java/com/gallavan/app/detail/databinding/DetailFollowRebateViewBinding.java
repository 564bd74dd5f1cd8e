/*
 * Holds the four views of detail_follow_rebate_view: two Guideline objects, a GWDTextView and a
 * plain View. inflate builds the layout and calls bind, which checks each id in order. bind
 * constructs the binding only when all four are present and throws NullPointerException otherwise.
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

public final class DetailFollowRebateViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final GWDTextView rebateValue;

  @NonNull
  public final View viewRebateLink;

  @NonNull
  public final Guideline yinzhangGuideline;

  /**
   * Only bind calls this, after the four lookups and the root cast succeed.
   */
  private DetailFollowRebateViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull GWDTextView rebateValue,
      @NonNull View viewRebateLink, @NonNull Guideline yinzhangGuideline) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.rebateValue = rebateValue;
    this.viewRebateLink = viewRebateLink;
    this.yinzhangGuideline = yinzhangGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailFollowRebateViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent, so no layout params come from its layout_ attributes
    // yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailFollowRebateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.detail_follow_rebate_view, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailFollowRebateViewBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // Guidelines are looked up like any other child, so a layout lacking either guideline also
    // fails bind. The break leaves id on whichever view was missing first, e.g.
    // R.id.yinzhang_guideline after three successful lookups.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.rebate_value;
      GWDTextView rebateValue = ViewBindings.findChildViewById(rootView, id);
      if (rebateValue == null) {
        break missingId;
      }

      id = R.id.view_rebate_link;
      View viewRebateLink = ViewBindings.findChildViewById(rootView, id);
      if (viewRebateLink == null) {
        break missingId;
      }

      id = R.id.yinzhang_guideline;
      Guideline yinzhangGuideline = ViewBindings.findChildViewById(rootView, id);
      if (yinzhangGuideline == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new DetailFollowRebateViewBinding((ConstraintLayout) rootView, guideline, rebateValue,
          viewRebateLink, yinzhangGuideline);
    }
    // The name from getResourceName is the full, package-qualified id name, and it is appended to
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

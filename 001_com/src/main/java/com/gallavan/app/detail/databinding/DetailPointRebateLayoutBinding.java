/*
 * Binds the rebate section: bind looks up eleven child ids in a fixed order and stops at the first
 * one not found. When all are present, it builds the binding from the ConstraintLayout root and
 * the found views, several of which it exposes as public final fields. getRoot returns that same
 * root. A missing id ends in a NullPointerException that names the resource.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

/**
 * 积分部分
 */
public final class DetailPointRebateLayoutBinding implements ViewBinding {

  /**
   * The root given to bind, cast to ConstraintLayout; being final, it ties each binding to one
   * inflated tree.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GWDTextView desc;

  @NonNull
  public final LinearLayout hasRebatePointLayout;

  /**
   * Filled from the id iv_rebate_go, whose name differs from the field's.
   */
  @NonNull
  public final ImageView rebateGoIcon;

  @NonNull
  public final GWDTextView rebateInfoDesc;

  /**
   * A ConstraintLayout nested under the root, separate from rootView.
   */
  @NonNull
  public final ConstraintLayout rebateLayout;

  @NonNull
  public final GWDTextView rebateValue;

  /**
   * Private, so bind is the only way to build one; it receives every view bind checked, including
   * the three guidelines, the blank view and rebateInfo.
   */
  private DetailPointRebateLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull GWDTextView desc, @NonNull Guideline guideline, @NonNull Guideline guideline1,
      @NonNull Guideline guideline2, @NonNull LinearLayout hasRebatePointLayout,
      @NonNull ImageView rebateGoIcon, @NonNull View rebateBlankView,
      @NonNull GWDTextView rebateInfo, @NonNull GWDTextView rebateInfoDesc,
      @NonNull ConstraintLayout rebateLayout, @NonNull GWDTextView rebateValue) {
    this.rootView = rootView;
    this.desc = desc;
    this.hasRebatePointLayout = hasRebatePointLayout;
    this.rebateGoIcon = rebateGoIcon;
    this.rebateInfoDesc = rebateInfoDesc;
    this.rebateLayout = rebateLayout;
    this.rebateValue = rebateValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailPointRebateLayoutBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, after a break, it still holds the id that was not
    // found.
    int id;
    // A break out of this labelled block skips the return and falls through to the exception;
    // labels and variables use separate namespaces, so the String missingId below does not clash
    // with this label.
    missingId: {
      id = R.id.desc;
      // ViewBindings.findChildViewById searches beneath rootView and returns null when no view
      // carries the id, which is what each check tests.
      GWDTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      // The guideline2 parameter is filled from the guideline3 id, so renaming either side must
      // keep this pairing.
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.has_rebate_point_layout;
      LinearLayout hasRebatePointLayout = ViewBindings.findChildViewById(rootView, id);
      if (hasRebatePointLayout == null) {
        break missingId;
      }

      id = R.id.iv_rebate_go;
      ImageView rebateGoIcon = ViewBindings.findChildViewById(rootView, id);
      if (rebateGoIcon == null) {
        break missingId;
      }

      id = R.id.rebate_blank_view;
      View rebateBlankView = ViewBindings.findChildViewById(rootView, id);
      if (rebateBlankView == null) {
        break missingId;
      }

      id = R.id.rebate_info;
      GWDTextView rebateInfo = ViewBindings.findChildViewById(rootView, id);
      if (rebateInfo == null) {
        break missingId;
      }

      id = R.id.rebate_info_desc;
      GWDTextView rebateInfoDesc = ViewBindings.findChildViewById(rootView, id);
      if (rebateInfoDesc == null) {
        break missingId;
      }

      id = R.id.rebate_layout;
      ConstraintLayout rebateLayout = ViewBindings.findChildViewById(rootView, id);
      if (rebateLayout == null) {
        break missingId;
      }

      id = R.id.rebate_value;
      GWDTextView rebateValue = ViewBindings.findChildViewById(rootView, id);
      if (rebateValue == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast assumes the layout root is a
      // ConstraintLayout and otherwise throws ClassCastException.
      return new DetailPointRebateLayoutBinding((ConstraintLayout) rootView, desc, guideline,
          guideline1, guideline2, hasRebatePointLayout, rebateGoIcon, rebateBlankView, rebateInfo,
          rebateInfoDesc, rebateLayout, rebateValue);
    }
    // Example: if rebate_layout is the first id not found, id still equals R.id.rebate_layout,
    // getResourceName returns its full name ending in id/rebate_layout, and that name is appended
    // to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

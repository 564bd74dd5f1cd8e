/*
 * Binds the rebate pre layout: a LinearLayout root holding text views, two dividers, two
 * Guidelines, an image, a ConstraintLayout with id root and one plain view. Both inflate overloads
 * end in bind, which finds all twelve children once, in declaration order. It either returns a
 * complete binding or throws naming the first missing id. Callers use the public final fields
 * instead of repeated findViewById calls.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

public final class DetailLayoutRebatePreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GWDTextView button;

  @NonNull
  public final GWDTextView desc;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider1;

  /**
   * Guidelines are found by id like any other child, so they must carry R.id.guideline1 and
   * R.id.guideline2 inside the layout for bind to succeed.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ImageView rebateGo;

  @NonNull
  public final GWDTextView rebateValue;

  /**
   * A child ConstraintLayout found by R.id.root. It is distinct from rootView and from getRoot,
   * which return the outer LinearLayout.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final GWDTextView sym;

  @NonNull
  public final GWDTextView tvStartTime;

  /**
   * Typed only as View, so only the presence of R.id.view is checked, not its class.
   */
  @NonNull
  public final View view;

  /**
   * Private, so the only instances come from bind, with every argument already checked as
   * non-null.
   */
  private DetailLayoutRebatePreBinding(@NonNull LinearLayout rootView,
      @NonNull GWDTextView button, @NonNull GWDTextView desc, @NonNull View divider,
      @NonNull View divider1, @NonNull Guideline guideline1, @NonNull Guideline guideline2,
      @NonNull ImageView rebateGo, @NonNull GWDTextView rebateValue,
      @NonNull ConstraintLayout root, @NonNull GWDTextView sym, @NonNull GWDTextView tvStartTime,
      @NonNull View view) {
    this.rootView = rootView;
    this.button = button;
    this.desc = desc;
    this.divider = divider;
    this.divider1 = divider1;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.rebateGo = rebateGo;
    this.rebateValue = rebateValue;
    this.root = root;
    this.sym = sym;
    this.tvStartTime = tvStartTime;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailLayoutRebatePreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailLayoutRebatePreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This local root is the inflated LinearLayout, unrelated to the root field. Attaching is done
    // below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.detail_layout_rebate_pre, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailLayoutRebatePreBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and its id is reported.
    int id;
    missingId: {
      // Each lookup expects the declared class. A view of another class under that id fails with
      // ClassCastException at the assignment, not through the missing-view path.
      GWDTextView button;
      id = R.id.button;
      button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      GWDTextView desc;
      id = R.id.desc;
      desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      View divider;
      id = R.id.divider;
      divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      View divider1;
      id = R.id.divider1;
      divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      Guideline guideline1;
      id = R.id.guideline1;
      guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      Guideline guideline2;
      id = R.id.guideline2;
      guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      ImageView rebateGo;
      id = R.id.rebate_go;
      rebateGo = ViewBindings.findChildViewById(rootView, id);
      if (rebateGo == null) {
        break missingId;
      }

      GWDTextView rebateValue;
      id = R.id.rebate_value;
      rebateValue = ViewBindings.findChildViewById(rootView, id);
      if (rebateValue == null) {
        break missingId;
      }

      // The lookup searches below rootView, so this ConstraintLayout is a descendant found by id,
      // not the outer layout itself.
      ConstraintLayout root;
      id = R.id.root;
      root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      GWDTextView sym;
      id = R.id.sym;
      sym = ViewBindings.findChildViewById(rootView, id);
      if (sym == null) {
        break missingId;
      }

      GWDTextView tvStartTime;
      id = R.id.tv_start_time;
      tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      View view;
      id = R.id.view;
      view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new DetailLayoutRebatePreBinding((LinearLayout) rootView, button, desc, divider,
          divider1, guideline1, guideline2, rebateGo, rebateValue, root, sym, tvStartTime, view);
    }
    // Example: if every lookup up to sym succeeds but tv_start_time is absent, id stays
    // R.id.tv_start_time and its resource name appears in the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

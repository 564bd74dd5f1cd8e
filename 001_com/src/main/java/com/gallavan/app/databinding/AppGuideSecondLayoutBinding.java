/*
 * Binds app_guide_second_layout, built from three Guidelines, a SimpleDraweeView, two TextViews
 * and a GWDTextView, into one object with final public fields. Both inflate methods end in bind,
 * which resolves the seven children by id one after another and returns a binding only when all
 * are present; the first absent id ends the search and is reported by name in a
 * NullPointerException.
 */
package com.gallavan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.R;
import com.gallavan.core.view.GWDTextView;

public final class AppGuideSecondLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline btnGuideline;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final SimpleDraweeView image;

  @NonNull
  public final TextView label;

  /**
   * Declared as GWDTextView, so the lookup below casts to that class; a view of another class
   * carrying the sure id would throw ClassCastException at that assignment.
   */
  @NonNull
  public final GWDTextView sure;

  @NonNull
  public final TextView title;

  private AppGuideSecondLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline btnGuideline, @NonNull Guideline guideline, @NonNull Guideline guideline1,
      @NonNull SimpleDraweeView image, @NonNull TextView label, @NonNull GWDTextView sure,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btnGuideline = btnGuideline;
    this.guideline = guideline;
    this.guideline1 = guideline1;
    this.image = image;
    this.label = label;
    this.sure = sure;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppGuideSecondLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppGuideSecondLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the new root itself; with true it would return
    // parent, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.app_guide_second_layout, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppGuideSecondLayoutBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // Lookups start from the root's direct children and search each of their subtrees; an id set
      // on the root itself is never found this way.
      id = R.id.btn_guideline;
      Guideline btnGuideline = ViewBindings.findChildViewById(rootView, id);
      if (btnGuideline == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline_1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.image;
      SimpleDraweeView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.sure;
      GWDTextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All seven references are non-null here, matching the @NonNull fields; the root cast is the
      // only remaining step that can fail.
      return new AppGuideSecondLayoutBinding((ConstraintLayout) rootView, btnGuideline, guideline,
          guideline1, image, label, sure, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

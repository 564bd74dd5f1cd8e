/*
 * Gives typed access to the detail_adapter_favorable_formula_other layout, a ConstraintLayout root
 * holding one required title text view that bind checks before building the instance.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

public final class DetailAdapterFavorableFormulaOtherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GWDTextView tvTitle;

  private DetailAdapterFavorableFormulaOtherBinding(@NonNull ConstraintLayout rootView,
      @NonNull GWDTextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailAdapterFavorableFormulaOtherBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the returned root carries no parent-specific
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdapterFavorableFormulaOtherBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is forced to false here so that the inflater returns the row and not the parent; the
    // manual addView below does the attaching instead, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.detail_adapter_favorable_formula_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAdapterFavorableFormulaOtherBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // tv_title is searched only under this rootView, so the same id in other layouts of the
      // module cannot match here.
      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast fails.
      return new DetailAdapterFavorableFormulaOtherBinding((ConstraintLayout) rootView, tvTitle);
    }
    // Only a failed tv_title lookup leads here, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

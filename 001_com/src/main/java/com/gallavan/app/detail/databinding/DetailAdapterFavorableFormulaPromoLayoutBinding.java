/*
 * Holds typed references for the detail_adapter_favorable_formula_promo_layout layout: a
 * ConstraintLayout root with a promo detail text view and a title text view, both required by bind
 * before an instance exists.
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

public final class DetailAdapterFavorableFormulaPromoLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GWDTextView tvPromoDetail;

  @NonNull
  public final GWDTextView tvTitle;

  private DetailAdapterFavorableFormulaPromoLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull GWDTextView tvPromoDetail, @NonNull GWDTextView tvTitle) {
    this.rootView = rootView;
    this.tvPromoDetail = tvPromoDetail;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailAdapterFavorableFormulaPromoLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root's layout_ attributes are not applied until the row is
    // placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdapterFavorableFormulaPromoLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the row; attaching happens only
    // through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.detail_adapter_favorable_formula_promo_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAdapterFavorableFormulaPromoLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // tv_promo_detail is checked first; if it is missing, the break fires before tv_title is
      // looked up, so the message never mentions tv_title in that case.
      id = R.id.tv_promo_detail;
      GWDTextView tvPromoDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoDetail == null) {
        break missingId;
      }

      // R.id.tv_title is also bound by other layouts, but this search covers only views under this
      // rootView, so those layouts cannot supply the view.
      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the root must be a ConstraintLayout for the cast
      // to pass.
      return new DetailAdapterFavorableFormulaPromoLayoutBinding((ConstraintLayout) rootView,
          tvPromoDetail, tvTitle);
    }
    // Builds the message from the resource name of whichever of the two ids failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

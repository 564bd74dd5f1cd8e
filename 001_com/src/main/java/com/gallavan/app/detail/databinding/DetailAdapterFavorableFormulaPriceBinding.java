/*
 * Binds the detail_adapter_favorable_formula_price layout: a ConstraintLayout root with an inner
 * content layout, a price view and two text views. bind resolves all four in a fixed order, and
 * the private constructor runs only after every one is found. No state is kept beyond these
 * references.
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
import com.gallavan.core.view.PriceTextView;

public final class DetailAdapterFavorableFormulaPriceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final PriceTextView priceTextView;

  @NonNull
  public final GWDTextView tvDesc;

  @NonNull
  public final GWDTextView tvInfo;

  private DetailAdapterFavorableFormulaPriceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull PriceTextView priceTextView,
      @NonNull GWDTextView tvDesc, @NonNull GWDTextView tvInfo) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.priceTextView = priceTextView;
    this.tvDesc = tvDesc;
    this.tvInfo = tvInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailAdapterFavorableFormulaPriceBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so layout_ attributes on the root tag are not turned into
    // parameters at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdapterFavorableFormulaPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached so that bind works on the row itself; if attachToParent is
    // true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.detail_adapter_favorable_formula_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAdapterFavorableFormulaPriceBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. For example, if content_layout and price_text_view are
    // found but tv_desc is missing, the break leaves id at R.id.tv_desc, and tv_info is never
    // searched.
    int id;
    missingId: {
      id = R.id.content_layout;
      // contentLayout is a ConstraintLayout nested inside the root, distinct from rootView; the
      // cast to that type happens at this assignment.
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.price_text_view;
      PriceTextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      GWDTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_info;
      GWDTextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout and must be one; contentLayout's type does not affect
      // this cast.
      return new DetailAdapterFavorableFormulaPriceBinding((ConstraintLayout) rootView,
          contentLayout, priceTextView, tvDesc, tvInfo);
    }
    // The failed id's resource name goes into the message so the missing view can be found in the
    // layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

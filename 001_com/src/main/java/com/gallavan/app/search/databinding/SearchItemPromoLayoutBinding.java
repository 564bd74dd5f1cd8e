/*
 * Wraps the search_item_promo_layout view tree and exposes its parts as final fields: the
 * ConstraintLayout root, a divider, a Guideline, a nested ConstraintLayout and three text views.
 * inflate builds the tree and forwards its root to bind. bind resolves six ids in a fixed order
 * and either returns a complete binding or throws a NullPointerException carrying the resource
 * name of the first id it could not find.
 */
package com.gallavan.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.search.R;
import com.gallavan.core.view.GWDTextView;

public final class SearchItemPromoLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final GWDTextView promoDesc;

  @NonNull
  public final ConstraintLayout promoLayout;

  @NonNull
  public final GWDTextView submit;

  @NonNull
  public final GWDTextView title;

  private SearchItemPromoLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomDivider, @NonNull Guideline guideline,
      @NonNull GWDTextView promoDesc, @NonNull ConstraintLayout promoLayout,
      @NonNull GWDTextView submit, @NonNull GWDTextView title) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.guideline = guideline;
    this.promoDesc = promoDesc;
    this.promoLayout = promoLayout;
    this.submit = submit;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchItemPromoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there is no container to turn the root's layout_ attributes into layout
    // params, and the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchItemPromoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed so the root gets layout params that fit it. The false flag keeps
    // the inflater from returning the parent instead of the inflated root.
    View root = inflater.inflate(R.layout.search_item_promo_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchItemPromoLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Six lookups run with bottom_divider first and title last, so a layout lacking both
    // promo_desc and submit fails on promo_desc.
    missingId: {
      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.promo_desc;
      GWDTextView promoDesc = ViewBindings.findChildViewById(rootView, id);
      if (promoDesc == null) {
        break missingId;
      }

      id = R.id.promo_layout;
      ConstraintLayout promoLayout = ViewBindings.findChildViewById(rootView, id);
      if (promoLayout == null) {
        break missingId;
      }

      id = R.id.submit;
      GWDTextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This line is reached only when all six children were found, so every field is non-null.
      // The root itself must be a ConstraintLayout for the cast to succeed.
      return new SearchItemPromoLayoutBinding((ConstraintLayout) rootView, bottomDivider, guideline,
          promoDesc, promoLayout, submit, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Exposes the search_result_expand_radio_item_layout tree as a ConstraintLayout root, an
 * AppCompatImageView ivSelected and a title text view. The inflate overloads produce the tree and
 * call bind, which resolves iv_selected and then title by id. It builds the binding only when both
 * exist, and otherwise throws with the resource name of the first missing id.
 */
package com.gallavan.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.search.R;
import com.gallavan.core.view.GWDTextView;

public final class SearchResultExpandRadioItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivSelected;

  @NonNull
  public final GWDTextView title;

  private SearchResultExpandRadioItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivSelected, @NonNull GWDTextView title) {
    this.rootView = rootView;
    this.ivSelected = ivSelected;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultExpandRadioItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached, with no container to supply its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultExpandRadioItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only. Attaching through the inflater would return the
    // parent, so addView does the attaching below.
    View root = inflater.inflate(R.layout.search_result_expand_radio_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultExpandRadioItemLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.iv_selected;
      AppCompatImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Both children are known to be non-null here, and the root must be a ConstraintLayout for
      // the cast to succeed.
      return new SearchResultExpandRadioItemLayoutBinding((ConstraintLayout) rootView, ivSelected,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

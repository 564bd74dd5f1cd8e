/*
 * Wraps a single-image layout. bind finds the RoundSimpleDraweeView with id image under the top
 * ConstraintLayout and returns a holder for it, or throws NullPointerException naming the id when
 * it is absent. Both inflate overloads build the view tree first and optionally add it to a parent
 * before binding.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.RoundSimpleDraweeView;

public final class DetailItemImagepageBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final RoundSimpleDraweeView image;

  private DetailItemImagepageBinding(ConstraintLayout rootView, RoundSimpleDraweeView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DetailItemImagepageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DetailItemImagepageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach false gives the top view parent-derived layout params. addView
    // then attaches it only on request and requires a non-null parent in that case.
    View root = inflater.inflate(R.layout.detail_item_imagepage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DetailItemImagepageBinding bind(View rootView) {
    int id = R.id.image;
    RoundSimpleDraweeView image = ViewBindings.findChildViewById(rootView, id);
    if (image == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new DetailItemImagepageBinding((ConstraintLayout) rootView, image);
  }
}

/*
 * Binds the placeholder layout for one similar-product item: a rounded image view and four
 * placeholder views under a ConstraintLayout root. inflate builds the layout without attaching it,
 * adds it to the parent if asked, then passes it to bind. bind looks up the five ids in a fixed
 * order and returns a binding only if all are present. Otherwise it throws a NullPointerException
 * naming the first absent id.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.PlaceholderView;
import com.gallavan.core.view.RoundSimpleDraweeView;

public final class DetailAdapterSimilarItemPlaceholderBinding implements ViewBinding {

  private final ConstraintLayout rootView;

  public final RoundSimpleDraweeView imageView;

  /**
   * The four placeholder fields map one-to-one to ids placeholder_view_1 through
   * placeholder_view_4; renaming or renumbering an id needs the matching lookup in bind changed as
   * well.
   */
  public final PlaceholderView placeholderView1;

  public final PlaceholderView placeholderView2;

  public final PlaceholderView placeholderView3;

  public final PlaceholderView placeholderView4;

  private DetailAdapterSimilarItemPlaceholderBinding(ConstraintLayout rootView,
      RoundSimpleDraweeView imageView, PlaceholderView placeholderView1,
      PlaceholderView placeholderView2, PlaceholderView placeholderView3,
      PlaceholderView placeholderView4) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.placeholderView1 = placeholderView1;
    this.placeholderView2 = placeholderView2;
    this.placeholderView3 = placeholderView3;
    this.placeholderView4 = placeholderView4;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflated with no parent, so the root's layout_ attributes are not turned into layout params
   * here.
   */
  public static DetailAdapterSimilarItemPlaceholderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DetailAdapterSimilarItemPlaceholderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is this layout's root, which bind requires;
    // if it were true, inflate would hand back the parent instead.
    View root = inflater.inflate(R.layout.detail_adapter_similar_item_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DetailAdapterSimilarItemPlaceholderBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.image_view;
      RoundSimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Example: if image_view resolves but placeholder_view_1 does not, the break here leaves id
      // as R.id.placeholder_view_1, and the message below names it.
      id = R.id.placeholder_view_1;
      PlaceholderView placeholderView1 = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView1 == null) {
        break missingId;
      }

      id = R.id.placeholder_view_2;
      PlaceholderView placeholderView2 = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView2 == null) {
        break missingId;
      }

      id = R.id.placeholder_view_3;
      PlaceholderView placeholderView3 = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView3 == null) {
        break missingId;
      }

      id = R.id.placeholder_view_4;
      PlaceholderView placeholderView4 = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView4 == null) {
        break missingId;
      }

      // Built only after all five lookups succeed; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new DetailAdapterSimilarItemPlaceholderBinding((ConstraintLayout) rootView, imageView,
          placeholderView1, placeholderView2, placeholderView3, placeholderView4);
    }
    // getResourceName gives a readable package:type/entry name for the exception text instead of a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

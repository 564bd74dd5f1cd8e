/*
 * Binds a ConstraintLayout root with an ImageView and a RecyclerView child. Both inflate overloads
 * end in bind, which finds the two views by id and casts the root. It returns a binding only when
 * both exist. Otherwise it throws a NullPointerException whose message carries the missing id's
 * full resource name.
 */
package com.gallavan.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.search.R;

public final class SearchHomeHotProductLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView hotProductLabel;

  @NonNull
  public final RecyclerView recyclerViewHotProduct;

  /**
   * Private; instances come only from bind, with both children already checked.
   */
  private SearchHomeHotProductLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView hotProductLabel, @NonNull RecyclerView recyclerViewHotProduct) {
    this.rootView = rootView;
    this.hotProductLabel = hotProductLabel;
    this.recyclerViewHotProduct = recyclerViewHotProduct;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchHomeHotProductLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root stays detached and gets no
    // LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchHomeHotProductLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value the layout's own root instead of the parent, which
    // bind requires.
    View root = inflater.inflate(R.layout.search_home_hot_product_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchHomeHotProductLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      // Checked before the list, so if both are missing the error names hot_product_label.
      id = R.id.hot_product_label;
      ImageView hotProductLabel = ViewBindings.findChildViewById(rootView, id);
      if (hotProductLabel == null) {
        break missingId;
      }

      id = R.id.recycler_view_hot_product;
      RecyclerView recyclerViewHotProduct = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewHotProduct == null) {
        break missingId;
      }

      return new SearchHomeHotProductLayoutBinding((ConstraintLayout) rootView, hotProductLabel,
          recyclerViewHotProduct);
    }
    // getResourceName formats the id as package:type/entry, which is what the error message
    // reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

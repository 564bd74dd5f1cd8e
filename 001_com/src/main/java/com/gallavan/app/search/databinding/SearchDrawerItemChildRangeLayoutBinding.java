/*
 * Keeps typed references to a LinearLayout root and the two EditText views inside it, all from one
 * layout resource. Both inflate overloads funnel into bind, which finds each child by id. Only
 * after every child is found does bind call the private constructor, so a returned object never
 * holds a null view. Callers either inflate fresh or hand bind a view they already inflated.
 */
package com.gallavan.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.search.R;

public final class SearchDrawerItemChildRangeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText lowestPrice;

  @NonNull
  public final EditText upPrice;

  private SearchDrawerItemChildRangeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull EditText lowestPrice, @NonNull EditText upPrice) {
    this.rootView = rootView;
    this.lowestPrice = lowestPrice;
    this.upPrice = upPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchDrawerItemChildRangeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchDrawerItemChildRangeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply LayoutParams, and
    // attaching is done separately below. A true attachToParent with a null parent throws on
    // addView.
    View root = inflater.inflate(R.layout.search_drawer_item_child_range_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchDrawerItemChildRangeLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in field order, so when both views are absent the error names lowest_price,
      // the first one checked.
      id = R.id.lowest_price;
      EditText lowestPrice = ViewBindings.findChildViewById(rootView, id);
      if (lowestPrice == null) {
        break missingId;
      }

      id = R.id.up_price;
      EditText upPrice = ViewBindings.findChildViewById(rootView, id);
      if (upPrice == null) {
        break missingId;
      }

      return new SearchDrawerItemChildRangeLayoutBinding((LinearLayout) rootView, lowestPrice,
          upPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

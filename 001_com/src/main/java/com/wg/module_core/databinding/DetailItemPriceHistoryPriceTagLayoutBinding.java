/*
 * Binds the price history tag row, a LinearLayout root with a divider, a label and two tag text
 * views. inflate loads the layout and passes the root to bind, and bind can also take a view
 * inflated elsewhere. The four ids are checked in order, and the first absent one stops the
 * lookups and becomes the name in the NullPointerException. An instance is built only when all
 * four are present.
 */
package com.wg.module_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wg.module_core.R;

public final class DetailItemPriceHistoryPriceTagLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as plain View, so the divider element may be any view class.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView tagDate;

  @NonNull
  public final TextView tagInfo;

  private DetailItemPriceHistoryPriceTagLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull View divider, @NonNull TextView label, @NonNull TextView tagDate,
      @NonNull TextView tagInfo) {
    this.rootView = rootView;
    this.divider = divider;
    this.label = label;
    this.tagDate = tagDate;
    this.tagInfo = tagInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailItemPriceHistoryPriceTagLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailItemPriceHistoryPriceTagLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation so that the inflated root, not parent, is returned and passed
    // to bind; parent still supplies layout params.
    View root = inflater.inflate(R.layout.detail_item_price_history_price_tag_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailItemPriceHistoryPriceTagLayoutBinding bind(@NonNull View rootView) {
    int id;
    // For example, if tag_date is missing, divider and label are found, id is left at tag_date,
    // and tag_info is never looked up.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.tag_date;
      TextView tagDate = ViewBindings.findChildViewById(rootView, id);
      if (tagDate == null) {
        break missingId;
      }

      id = R.id.tag_info;
      TextView tagInfo = ViewBindings.findChildViewById(rootView, id);
      if (tagInfo == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new DetailItemPriceHistoryPriceTagLayoutBinding((LinearLayout) rootView, divider,
          label, tagDate, tagInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds one row of the history list. inflate loads the row layout and passes its root to bind,
 * which finds eleven required views by id and wraps the embedded date title row in its own
 * binding. Each result is stored in a final field, and every field points to a view under the
 * LinearLayout that getRoot returns. Because the constructor is private, instances come only from
 * inflate or bind.
 */
package com.gallavan.history.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;
import com.gallavan.history.R;

public final class HistoryItemListLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cb;

  @NonNull
  public final ConstraintLayout container;

  /**
   * The same nested title binding type the list screen uses, so each row carries its own date
   * checkbox and date title.
   */
  @NonNull
  public final HistoryItemTitleLayoutBinding historyItemTitleLayout;

  @NonNull
  public final RoundSimpleDraweeView image;

  @NonNull
  public final GWDTextView marketName;

  @NonNull
  public final PriceTextView price;

  @NonNull
  public final ImageView stkoutTag1;

  @NonNull
  public final GWDTextView stkoutTag2;

  /**
   * Typed as plain View, as is topDivider, so only View methods are available on it without a
   * cast.
   */
  @NonNull
  public final View stkoutTag3;

  @NonNull
  public final GWDTextView title;

  @NonNull
  public final View topDivider;

  private HistoryItemListLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView cb,
      @NonNull ConstraintLayout container,
      @NonNull HistoryItemTitleLayoutBinding historyItemTitleLayout,
      @NonNull RoundSimpleDraweeView image, @NonNull GWDTextView marketName,
      @NonNull PriceTextView price, @NonNull ImageView stkoutTag1, @NonNull GWDTextView stkoutTag2,
      @NonNull View stkoutTag3, @NonNull GWDTextView title, @NonNull View topDivider) {
    this.rootView = rootView;
    this.cb = cb;
    this.container = container;
    this.historyItemTitleLayout = historyItemTitleLayout;
    this.image = image;
    this.marketName = marketName;
    this.price = price;
    this.stkoutTag1 = stkoutTag1;
    this.stkoutTag2 = stkoutTag2;
    this.stkoutTag3 = stkoutTag3;
    this.title = title;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryItemListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryItemListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. The root is attached afterwards and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.history_item_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryItemListLayoutBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in "id" for the error message.
    int id;
    // Lookups follow field order, so when several views are absent the message names the earliest
    // one checked here.
    missingId: {
      id = R.id.cb;
      ImageView cb = ViewBindings.findChildViewById(rootView, id);
      if (cb == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.history_item_title_layout;
      View historyItemTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyItemTitleLayout == null) {
        break missingId;
      }
      // The inner bind checks the title row's own children and throws its own missing-view error
      // before the image, price and later views are looked up.
      HistoryItemTitleLayoutBinding binding_historyItemTitleLayout = HistoryItemTitleLayoutBinding.bind(historyItemTitleLayout);

      id = R.id.image;
      RoundSimpleDraweeView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.market_name;
      GWDTextView marketName = ViewBindings.findChildViewById(rootView, id);
      if (marketName == null) {
        break missingId;
      }

      id = R.id.price;
      PriceTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.stkout_tag_1;
      ImageView stkoutTag1 = ViewBindings.findChildViewById(rootView, id);
      if (stkoutTag1 == null) {
        break missingId;
      }

      id = R.id.stkout_tag_2;
      GWDTextView stkoutTag2 = ViewBindings.findChildViewById(rootView, id);
      if (stkoutTag2 == null) {
        break missingId;
      }

      id = R.id.stkout_tag_3;
      View stkoutTag3 = ViewBindings.findChildViewById(rootView, id);
      if (stkoutTag3 == null) {
        break missingId;
      }

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed. The root must be a LinearLayout, or the
      // cast throws ClassCastException.
      return new HistoryItemListLayoutBinding((LinearLayout) rootView, cb, container,
          binding_historyItemTitleLayout, image, marketName, price, stkoutTag1, stkoutTag2,
          stkoutTag3, title, topDivider);
    }
    // Builds the message from the id left by the failed step. For example, if every view through
    // stkout_tag_1 is found but stkout_tag_2 is not, id holds R.id.stkout_tag_2 and that resource
    // name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a LinearLayout row with a title and a sub-title text view. bind takes the top view itself
 * as root, then looks up sub_title and title in that order. A missing one throws
 * NullPointerException naming it, and a top view that is not a LinearLayout throws
 * ClassCastException before any lookup.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

public final class DetailItemPriceReminderLayout1Binding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Same object as rootView and getRoot(); a second name for the top view, not a separate child.
   */
  public final LinearLayout root;

  public final GWDTextView subTitle;

  public final GWDTextView title;

  private DetailItemPriceReminderLayout1Binding(LinearLayout rootView, LinearLayout root,
      GWDTextView subTitle, GWDTextView title) {
    this.rootView = rootView;
    this.root = root;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DetailItemPriceReminderLayout1Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DetailItemPriceReminderLayout1Binding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.detail_item_price_reminder_layout1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DetailItemPriceReminderLayout1Binding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The cast comes first because the top view is not looked up. It can never be the missing
      // id; a wrong type fails here instead.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.sub_title;
      GWDTextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      // Reached only when sub_title exists, so if both views are missing the message names
      // sub_title.
      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DetailItemPriceReminderLayout1Binding((LinearLayout) rootView, root, subTitle,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

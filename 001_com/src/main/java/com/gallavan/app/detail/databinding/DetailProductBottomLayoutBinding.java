/*
 * Binds the bottom bar: bind finds five children in order (buy, buy_layout_divider, collection,
 * share, share_layout) and fails on the first one missing. Otherwise it returns a binding whose
 * three text fields hold the buy, collection and share views.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

/**
 * 购买分享部分
 */
public final class DetailProductBottomLayoutBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Read from the id buy; the field names add a Text suffix that the ids lack.
   */
  @NonNull
  public final GWDTextView buyText;

  @NonNull
  public final GWDTextView collectionText;

  @NonNull
  public final GWDTextView shareText;

  /**
   * Also takes the divider and the share layout, so bind fails unless both exist in the layout.
   */
  private DetailProductBottomLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull GWDTextView buyText, @NonNull View buyLayoutDivider,
      @NonNull GWDTextView collectionText, @NonNull GWDTextView shareText,
      @NonNull LinearLayout shareLayout) {
    this.rootView = rootView;
    this.buyText = buyText;
    this.collectionText = collectionText;
    this.shareText = shareText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailProductBottomLayoutBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after any break it names the missing view.
    int id;
    missingId: {
      id = R.id.buy;
      GWDTextView buyText = ViewBindings.findChildViewById(rootView, id);
      if (buyText == null) {
        break missingId;
      }

      id = R.id.buy_layout_divider;
      View buyLayoutDivider = ViewBindings.findChildViewById(rootView, id);
      if (buyLayoutDivider == null) {
        break missingId;
      }

      id = R.id.collection;
      GWDTextView collectionText = ViewBindings.findChildViewById(rootView, id);
      if (collectionText == null) {
        break missingId;
      }

      id = R.id.share;
      GWDTextView shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }

      id = R.id.share_layout;
      LinearLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws ClassCastException.
      return new DetailProductBottomLayoutBinding((LinearLayout) rootView, buyText, buyLayoutDivider,
          collectionText, shareText, shareLayout);
    }
    // Example: with share absent, id equals R.id.share when the break fires, and the thrown
    // message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

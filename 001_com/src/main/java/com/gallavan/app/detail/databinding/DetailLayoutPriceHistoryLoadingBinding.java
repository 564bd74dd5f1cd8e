/*
 * Binds the loading version of the price-history section: a LinearLayout root holding a divider,
 * two PlaceholderView children and nine plain views named viewLine1 to viewLine5 and viewLineV1 to
 * viewLineV4. Both inflate overloads end in bind, which looks up all twelve children once, in
 * declaration order. It either returns a binding with every field set or throws naming the first
 * id it could not find. The fields are public and final, so callers read the views straight off
 * the binding.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.PlaceholderView;

public final class DetailLayoutPriceHistoryLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  /**
   * Typed as PlaceholderView, so the view under this id must be that class or a subclass.
   * Otherwise the assignment in bind throws ClassCastException rather than taking the missing-view
   * path.
   */
  @NonNull
  public final PlaceholderView view1;

  @NonNull
  public final PlaceholderView view2;

  /**
   * The nine line fields are typed only as View, so any view class under these ids satisfies bind;
   * only their presence is checked.
   */
  @NonNull
  public final View viewLine1;

  @NonNull
  public final View viewLine2;

  @NonNull
  public final View viewLine3;

  @NonNull
  public final View viewLine4;

  @NonNull
  public final View viewLine5;

  @NonNull
  public final View viewLineV1;

  @NonNull
  public final View viewLineV2;

  @NonNull
  public final View viewLineV3;

  @NonNull
  public final View viewLineV4;

  /**
   * Private, so instances come only from bind, which ensures none of these arguments is null.
   */
  private DetailLayoutPriceHistoryLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull View divider, @NonNull PlaceholderView view1, @NonNull PlaceholderView view2,
      @NonNull View viewLine1, @NonNull View viewLine2, @NonNull View viewLine3,
      @NonNull View viewLine4, @NonNull View viewLine5, @NonNull View viewLineV1,
      @NonNull View viewLineV2, @NonNull View viewLineV3, @NonNull View viewLineV4) {
    this.rootView = rootView;
    this.divider = divider;
    this.view1 = view1;
    this.view2 = view2;
    this.viewLine1 = viewLine1;
    this.viewLine2 = viewLine2;
    this.viewLine3 = viewLine3;
    this.viewLine4 = viewLine4;
    this.viewLine5 = viewLine5;
    this.viewLineV1 = viewLineV1;
    this.viewLineV2 = viewLineV2;
    this.viewLineV3 = viewLineV3;
    this.viewLineV4 = viewLineV4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailLayoutPriceHistoryLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailLayoutPriceHistoryLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; the parent only supplies layout params here. When
    // attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.detail_layout_price_history_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailLayoutPriceHistoryLoadingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and its id is reported.
    int id;
    missingId: {
      View divider;
      id = R.id.divider;
      divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      PlaceholderView view1;
      id = R.id.view_1;
      view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      PlaceholderView view2;
      id = R.id.view_2;
      view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      View viewLine1;
      id = R.id.view_line_1;
      viewLine1 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine1 == null) {
        break missingId;
      }

      View viewLine2;
      id = R.id.view_line_2;
      viewLine2 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine2 == null) {
        break missingId;
      }

      View viewLine3;
      id = R.id.view_line_3;
      viewLine3 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine3 == null) {
        break missingId;
      }

      View viewLine4;
      id = R.id.view_line_4;
      viewLine4 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine4 == null) {
        break missingId;
      }

      View viewLine5;
      id = R.id.view_line_5;
      viewLine5 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine5 == null) {
        break missingId;
      }

      View viewLineV1;
      id = R.id.view_line_v_1;
      viewLineV1 = ViewBindings.findChildViewById(rootView, id);
      if (viewLineV1 == null) {
        break missingId;
      }

      View viewLineV2;
      id = R.id.view_line_v_2;
      viewLineV2 = ViewBindings.findChildViewById(rootView, id);
      if (viewLineV2 == null) {
        break missingId;
      }

      View viewLineV3;
      id = R.id.view_line_v_3;
      viewLineV3 = ViewBindings.findChildViewById(rootView, id);
      if (viewLineV3 == null) {
        break missingId;
      }

      View viewLineV4;
      id = R.id.view_line_v_4;
      viewLineV4 = ViewBindings.findChildViewById(rootView, id);
      if (viewLineV4 == null) {
        break missingId;
      }

      return new DetailLayoutPriceHistoryLoadingBinding((LinearLayout) rootView, divider, view1,
          view2, viewLine1, viewLine2, viewLine3, viewLine4, viewLine5, viewLineV1, viewLineV2,
          viewLineV3, viewLineV4);
    }
    // Example: if divider, view_1 and view_2 are found but view_line_1 is not, id is left as
    // R.id.view_line_1. getResourceName then renders it as the package-qualified entry name used
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the bybt_adapter_item_tab layout, a ConstraintLayout root with a plain View divider, a
 * RoundSimpleDraweeView icon and a GWDTextView title. inflate produces the tree detached and, if
 * asked, adds it to the parent. bind then resolves the three children by id, in the order divider,
 * icon, title.
 */
package com.gallavan.app.bybt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.bybt.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;

public final class BybtAdapterItemTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class in the layout under this id is accepted without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final RoundSimpleDraweeView icon;

  @NonNull
  public final GWDTextView tvTitle;

  private BybtAdapterItemTabBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull RoundSimpleDraweeView icon, @NonNull GWDTextView tvTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.icon = icon;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BybtAdapterItemTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BybtAdapterItemTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.bybt_adapter_item_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BybtAdapterItemTabBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the error below names the view that was missing.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.icon;
      RoundSimpleDraweeView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only reached when all three lookups succeeded; if icon alone is missing, the block breaks
      // at the second lookup and the message names icon while tv_title is never searched.
      return new BybtAdapterItemTabBinding((ConstraintLayout) rootView, divider, icon, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the three views of the detail_follow_item_app_notify_tip_adapter layout, a close image and
 * two LinearLayouts, to final fields of one object. inflate builds the layout without attaching
 * it, optionally adds it to the parent, then hands the root to bind, which looks up each view by
 * id and throws if any is missing.
 */
package com.gallavan.app.detail.databinding;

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

import com.gallavan.app.detail.R;

public final class DetailFollowItemAppNotifyTipAdapterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView notifyClose;

  @NonNull
  public final LinearLayout notifyLayout;

  @NonNull
  public final LinearLayout notifySetting;

  /**
   * Reached only from bind, once all three lookups have returned non-null views.
   */
  private DetailFollowItemAppNotifyTipAdapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView notifyClose, @NonNull LinearLayout notifyLayout,
      @NonNull LinearLayout notifySetting) {
    this.rootView = rootView;
    this.notifyClose = notifyClose;
    this.notifyLayout = notifyLayout;
    this.notifySetting = notifySetting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailFollowItemAppNotifyTipAdapterBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from its layout_ attributes until a container
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailFollowItemAppNotifyTipAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.detail_follow_item_app_notify_tip_adapter, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailFollowItemAppNotifyTipAdapterBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // Lookups run notify_close, notify_layout, notify_setting; on the first null, break leaves id
    // set to that view's id. For example, a layout lacking notify_setting fails after two
    // successful lookups, with a message naming notify_setting.
    missingId: {
      id = R.id.notify_close;
      ImageView notifyClose = ViewBindings.findChildViewById(rootView, id);
      if (notifyClose == null) {
        break missingId;
      }

      id = R.id.notify_layout;
      LinearLayout notifyLayout = ViewBindings.findChildViewById(rootView, id);
      if (notifyLayout == null) {
        break missingId;
      }

      id = R.id.notify_setting;
      LinearLayout notifySetting = ViewBindings.findChildViewById(rootView, id);
      if (notifySetting == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new DetailFollowItemAppNotifyTipAdapterBinding((ConstraintLayout) rootView,
          notifyClose, notifyLayout, notifySetting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

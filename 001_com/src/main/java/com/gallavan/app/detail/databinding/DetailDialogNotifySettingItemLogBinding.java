/*
 * Binds the detail_dialog_notify_setting_item_log layout, a ConstraintLayout root with one text
 * view and one plain view. inflate creates the views and bind resolves both ids, throwing if
 * either is absent. The result is a fixed pair of references that callers update in place.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

public final class DetailDialogNotifySettingItemLogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GWDTextView tvText;

  @NonNull
  public final View viewTag;

  private DetailDialogNotifySettingItemLogBinding(@NonNull ConstraintLayout rootView,
      @NonNull GWDTextView tvText, @NonNull View viewTag) {
    this.rootView = rootView;
    this.tvText = tvText;
    this.viewTag = viewTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailDialogNotifySettingItemLogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root stays detached and gets no container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailDialogNotifySettingItemLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation so that bind always receives the layout's own root;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.detail_dialog_notify_setting_item_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailDialogNotifySettingItemLogBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    // tv_text is checked before view_tag, so if both are missing the message names tv_text.
    missingId: {
      id = R.id.tv_text;
      GWDTextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.view_tag;
      View viewTag = ViewBindings.findChildViewById(rootView, id);
      if (viewTag == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout.
      return new DetailDialogNotifySettingItemLogBinding((ConstraintLayout) rootView, tvText,
          viewTag);
    }
    // The id left from the failed check is turned into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

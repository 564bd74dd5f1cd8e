/*
 * Binds the detail_follow_notifiy_dialog_layout views to final fields: a close image, three
 * GWDTextView labels, and the root layout itself under the name container. inflate builds the
 * layout and passes its root to bind, which finds the children by id and throws
 * NullPointerException if one is missing.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

public final class DetailFollowNotifiyDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final GWDTextView desc;

  @NonNull
  public final GWDTextView open;

  @NonNull
  public final GWDTextView title;

  /**
   * Receives the root twice, as rootView and as container, since bind passes the same layout
   * object for both.
   */
  private DetailFollowNotifiyDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView close, @NonNull ConstraintLayout container, @NonNull GWDTextView desc,
      @NonNull GWDTextView open, @NonNull GWDTextView title) {
    this.rootView = rootView;
    this.close = close;
    this.container = container;
    this.desc = desc;
    this.open = open;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailFollowNotifiyDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root receives no layout params from its layout_ attributes here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailFollowNotifiyDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.detail_follow_notifiy_dialog_layout, parent, false);
    // attachToParent true requires a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailFollowNotifiyDialogLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // On a break, id holds the view not found. Each lookup sets id first; container takes no
    // lookup and leaves id unchanged.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // container is the root view itself, not a looked-up child. The cast throws
      // ClassCastException here, before desc is searched, if the root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.desc;
      GWDTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.open;
      GWDTextView open = ViewBindings.findChildViewById(rootView, id);
      if (open == null) {
        break missingId;
      }

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DetailFollowNotifiyDialogLayoutBinding((ConstraintLayout) rootView, close,
          container, desc, open, title);
    }
    // Reached only by a break. For example, a layout without open fails after close and desc are
    // found, and the message carries the full name of R.id.open.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

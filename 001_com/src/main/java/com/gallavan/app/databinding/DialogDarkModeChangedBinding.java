/*
 * Binds the dialog_dark_mode_changed layout: a ConstraintLayout root holding a nested
 * ConstraintLayout, a RecyclerView, a GWDTextView and a plain View. inflate creates the tree and
 * bind checks all four ids before building the immutable binding. It throws on the first id it
 * cannot find.
 */
package com.gallavan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.R;
import com.gallavan.core.view.GWDTextView;

public final class DialogDarkModeChangedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * The RecyclerView is only located here; its adapter and layout manager must be set by the
   * caller.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final GWDTextView tvCancel;

  @NonNull
  public final View viewBackground;

  /**
   * Only bind calls this, and every argument has passed a null check first.
   */
  private DialogDarkModeChangedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull RecyclerView recyclerView,
      @NonNull GWDTextView tvCancel, @NonNull View viewBackground) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.recyclerView = recyclerView;
    this.tvCancel = tvCancel;
    this.viewBackground = viewBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDarkModeChangedBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDarkModeChangedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the return is the layout root. Any attaching is done below
    // and requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_dark_mode_changed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, and bottom_layout, recycler_view, tv_cancel and
   * view_background must all lie beneath it.
   */
  @NonNull
  public static DialogDarkModeChangedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A missing recycler_view ends the block before tv_cancel is checked, so only recycler_view
    // appears in the message.
    missingId: {
      id = R.id.bottom_layout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      GWDTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.view_background;
      View viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      // Casting rootView here throws ClassCastException if the root is some other view type.
      return new DialogDarkModeChangedBinding((ConstraintLayout) rootView, bottomLayout,
          recyclerView, tvCancel, viewBackground);
    }
    // Converts the last id tried into its qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

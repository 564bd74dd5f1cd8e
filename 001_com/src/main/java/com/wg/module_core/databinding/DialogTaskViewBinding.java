/*
 * Gives typed access to the four child views of the dialog_task_view layout, whose root must be a
 * ConstraintLayout. Callers either use inflate, which passes the newly inflated root to bind, or
 * call bind on a view already inflated from that layout. bind searches for the children in field
 * order and throws a NullPointerException naming the first missing id, so a returned binding has
 * every field set.
 */
package com.wg.module_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.core.view.GWDTextView;
import com.wg.module_core.R;

public final class DialogTaskViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView delete;

  /**
   * The text views use the app's GWDTextView type, so the matching views in the layout must be
   * that class or a subclass, or bind fails with a ClassCastException.
   */
  @NonNull
  public final GWDTextView detailInfo;

  @NonNull
  public final GWDTextView label;

  @NonNull
  public final GWDTextView submit;

  private DialogTaskViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView delete,
      @NonNull GWDTextView detailInfo, @NonNull GWDTextView label, @NonNull GWDTextView submit) {
    this.rootView = rootView;
    this.delete = delete;
    this.detailInfo = detailInfo;
    this.label = label;
    this.submit = submit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTaskViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTaskViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams. Attaching is done separately, so passing
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_task_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTaskViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    // A break jumps to the throw below with id naming the view not found. For example, a missing
    // label stops the search before submit is tried.
    missingId: {
      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.detail_info;
      GWDTextView detailInfo = ViewBindings.findChildViewById(rootView, id);
      if (detailInfo == null) {
        break missingId;
      }

      id = R.id.label;
      GWDTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.submit;
      GWDTextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      return new DialogTaskViewBinding((ConstraintLayout) rootView, delete, detailInfo, label,
          submit);
    }
    // The numeric id is turned into its resource name so the message says which view in the layout
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

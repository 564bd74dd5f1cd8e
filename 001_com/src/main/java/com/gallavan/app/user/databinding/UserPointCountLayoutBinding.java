/*
 * Binds the point count layout, a ConstraintLayout with three text views (count, sort, value), to
 * typed fields. inflate creates the view tree, and bind looks the three ids up in that order,
 * returning a binding only when all are present. On a missing id it throws a NullPointerException
 * naming that resource.
 */
package com.gallavan.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.user.R;
import com.gallavan.core.view.GWDTextView;

public final class UserPointCountLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GWDTextView count;

  @NonNull
  public final GWDTextView sort;

  @NonNull
  public final GWDTextView value;

  /**
   * Private: instances come only from bind, which passes children it has already checked for null.
   */
  private UserPointCountLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull GWDTextView count, @NonNull GWDTextView sort, @NonNull GWDTextView value) {
    this.rootView = rootView;
    this.count = count;
    this.sort = sort;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserPointCountLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserPointCountLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build suitable layout params. Attaching happens below when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.user_point_count_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserPointCountLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so it can be reported.
    int id;
    missingId: {
      id = R.id.count;
      GWDTextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.sort;
      GWDTextView sort = ViewBindings.findChildViewById(rootView, id);
      if (sort == null) {
        break missingId;
      }

      id = R.id.value;
      GWDTextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // The cast assumes the root element is a ConstraintLayout, as getRoot declares.
      return new UserPointCountLayoutBinding((ConstraintLayout) rootView, count, sort, value);
    }
    // If count is found but sort is not, id is R.id.sort here and the message carries that
    // resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

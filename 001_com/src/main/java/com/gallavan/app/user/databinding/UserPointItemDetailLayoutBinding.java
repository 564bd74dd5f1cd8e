/*
 * Holds typed references to the four text views of the user_point_item_detail_layout resource,
 * whose root is a ConstraintLayout. Callers either inflate the layout here, which hands the new
 * tree to bind, or pass an already inflated view straight to bind. bind looks up each child by id
 * in a fixed order and builds the instance only when all four are found. Otherwise it throws,
 * naming the first id that was not found.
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

/**
 * Instances come only from bind, so every public field is non-null once one exists.
 */
public final class UserPointItemDetailLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GWDTextView dgrade1;

  @NonNull
  public final GWDTextView dgrade2;

  @NonNull
  public final GWDTextView time;

  @NonNull
  public final GWDTextView title;

  private UserPointItemDetailLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull GWDTextView dgrade1, @NonNull GWDTextView dgrade2, @NonNull GWDTextView time,
      @NonNull GWDTextView title) {
    this.rootView = rootView;
    this.dgrade1 = dgrade1;
    this.dgrade2 = dgrade2;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserPointItemDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserPointItemDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's own root. With true the inflater would
    // return parent instead, and bind would search and cast the wrong view. When attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.user_point_item_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserPointItemDetailLayoutBinding bind(@NonNull View rootView) {
    // Declared outside the block so that, after a break, it still holds the id whose lookup just
    // failed, for the message below.
    int id;
    missingId: {
      id = R.id.dgrade1;
      GWDTextView dgrade1 = ViewBindings.findChildViewById(rootView, id);
      if (dgrade1 == null) {
        break missingId;
      }

      id = R.id.dgrade2;
      GWDTextView dgrade2 = ViewBindings.findChildViewById(rootView, id);
      if (dgrade2 == null) {
        break missingId;
      }

      id = R.id.time;
      GWDTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new UserPointItemDetailLayoutBinding((ConstraintLayout) rootView, dgrade1, dgrade2,
          time, title);
    }
    // Example: if dgrade1 and dgrade2 resolve but time does not, id equals R.id.time and that
    // resource's full name goes into the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

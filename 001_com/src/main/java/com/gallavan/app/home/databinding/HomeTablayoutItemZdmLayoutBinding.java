/*
 * Exposes the divider image and the title text of the home_tablayout_item_zdm_layout resource as
 * typed fields on a ConstraintLayout root. Both inflate methods end in bind, which looks up
 * divider and then title. It stops at the first one that is absent and throws a
 * NullPointerException naming it. The fields are final and are set once in the private
 * constructor.
 */
package com.gallavan.app.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.home.R;

public final class HomeTablayoutItemZdmLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as AppCompatImageView, so the view with id divider must be of that type or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView divider;

  @NonNull
  public final TextView title;

  private HomeTablayoutItemZdmLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView divider, @NonNull TextView title) {
    this.rootView = rootView;
    this.divider = divider;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTablayoutItemZdmLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTablayoutItemZdmLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout params here. Attaching is left to the check
    // below, so that the root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.home_tablayout_item_zdm_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTablayoutItemZdmLayoutBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.divider;
      AppCompatImageView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.title;
      // Reached only once divider has been found, so a layout that lacks both views reports
      // divider.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new HomeTablayoutItemZdmLayoutBinding((ConstraintLayout) rootView, divider, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

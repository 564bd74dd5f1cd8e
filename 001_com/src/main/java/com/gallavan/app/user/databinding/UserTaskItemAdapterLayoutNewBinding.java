/*
 * Wraps one inflated task-item row so callers reach its title, description, point text, image and
 * go-label views through typed fields instead of repeated lookups. Both inflate methods create the
 * row from its layout resource and pass it to bind; bind can also be called directly on a row
 * inflated elsewhere. bind finds each required child by id and builds the holder, and a missing
 * child stops construction with an exception naming the absent id.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.user.R;
import com.gallavan.core.view.GWDTextView;

public final class UserTaskItemAdapterLayoutNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final GWDTextView desc;

  @NonNull
  public final SimpleDraweeView image;

  @NonNull
  public final GWDTextView point;

  @NonNull
  public final GWDTextView title;

  @NonNull
  public final GWDTextView tvGo;

  private UserTaskItemAdapterLayoutNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull GWDTextView desc,
      @NonNull SimpleDraweeView image, @NonNull GWDTextView point, @NonNull GWDTextView title,
      @NonNull GWDTextView tvGo) {
    this.rootView = rootView;
    this.container = container;
    this.desc = desc;
    this.image = image;
    this.point = point;
    this.title = title;
    this.tvGo = tvGo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserTaskItemAdapterLayoutNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserTaskItemAdapterLayoutNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent still supplies layout params, then attaches
    // by hand below only when asked; bind runs on the same root either way.
    View root = inflater.inflate(R.layout.user_task_item_adapter_layout_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserTaskItemAdapterLayoutNewBinding bind(@NonNull View rootView) {
    // The root itself becomes the container field, so container and getRoot() return the same
    // view; this cast fails if the layout's root is not a ConstraintLayout.
    ConstraintLayout container = (ConstraintLayout) rootView;

    int id;
    // Each lookup stores its id first, and the first null breaks out of this block so the code
    // after it reports exactly that id; lookups run desc, image, point, title, tv_go.
    missingId: {
      id = R.id.desc;
      GWDTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.image;
      SimpleDraweeView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.point;
      GWDTextView point = ViewBindings.findChildViewById(rootView, id);
      if (point == null) {
        break missingId;
      }

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_go;
      GWDTextView tvGo = ViewBindings.findChildViewById(rootView, id);
      if (tvGo == null) {
        break missingId;
      }

      return new UserTaskItemAdapterLayoutNewBinding((ConstraintLayout) rootView, container, desc,
          image, point, title, tvGo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the single RoundImageView with id image inside the home_red_pack_adapter_layout resource,
 * whose root is a ConstraintLayout. inflate creates the layout and passes its root to bind. bind
 * either finds the image and builds the binding, or throws an error that names the missing id.
 */
package com.gallavan.app.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chengfenmiao.common.widget.round.RoundImageView;
import com.gallavan.app.home.R;

public final class HomeRedPackAdapterLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundImageView image;

  private HomeRedPackAdapterLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeRedPackAdapterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new root detached and without parent layout params; callers that need those use
    // the three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeRedPackAdapterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout's root; it is attached
    // afterwards only on request.
    View root = inflater.inflate(R.layout.home_red_pack_adapter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeRedPackAdapterLayoutBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.image;
      RoundImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The cast fails if rootView is not a ConstraintLayout.
      return new HomeRedPackAdapterLayoutBinding((ConstraintLayout) rootView, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

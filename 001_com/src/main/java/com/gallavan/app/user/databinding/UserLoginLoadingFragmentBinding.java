/*
 * Wraps the login loading fragment layout, exposing only its ConstraintLayout root and no child
 * views. inflate builds the tree, and bind checks and casts the root.
 */
package com.gallavan.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.gallavan.app.user.R;

public final class UserLoginLoadingFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private UserLoginLoadingFragmentBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserLoginLoadingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserLoginLoadingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater fits layout params to parent but does not attach; addView below does, and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.user_login_loading_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserLoginLoadingFragmentBinding bind(@NonNull View rootView) {
    // An explicit check despite @NonNull, since the annotation is not enforced at run time; the
    // message names the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a ConstraintLayout.
    return new UserLoginLoadingFragmentBinding((ConstraintLayout) rootView);
  }
}

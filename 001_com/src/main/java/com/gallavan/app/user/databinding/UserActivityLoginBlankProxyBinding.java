/*
 * Binds the user_activity_login_blank_proxy layout, which exposes only its ConstraintLayout root.
 * bind performs no child lookups, so any tree whose root is a ConstraintLayout binds successfully.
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

public final class UserActivityLoginBlankProxyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private UserActivityLoginBlankProxyBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserActivityLoginBlankProxyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserActivityLoginBlankProxyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same inflate-then-attach pattern: parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.user_activity_login_blank_proxy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserActivityLoginBlankProxyBinding bind(@NonNull View rootView) {
    // This is the only check bind makes. Without it, a null root would pass the cast and getRoot
    // would return null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new UserActivityLoginBlankProxyBinding((ConstraintLayout) rootView);
  }
}

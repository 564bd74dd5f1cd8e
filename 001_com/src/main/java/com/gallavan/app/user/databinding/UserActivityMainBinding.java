/*
 * Binds a layout whose LinearLayout root exposes no child views, so bind does no id lookups and
 * only wraps the root that either inflate overload produces.
 */
package com.gallavan.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gallavan.app.user.R;

public final class UserActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private UserActivityMainBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because the view is attached through
    // addView rather than by the inflater.
    View root = inflater.inflate(R.layout.user_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserActivityMainBinding bind(@NonNull View rootView) {
    // With no child lookups there is nothing else to fail. A null argument is rejected with a
    // named message before the cast, which throws ClassCastException for any root that is not a
    // LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new UserActivityMainBinding((LinearLayout) rootView);
  }
}

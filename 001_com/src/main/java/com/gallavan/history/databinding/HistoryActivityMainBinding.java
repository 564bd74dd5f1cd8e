/*
 * Wraps the main history screen layout, whose root is a LinearLayout with no child views bound by
 * id, so getRoot is the only view exposed. inflate loads the layout and passes the root to bind,
 * which rejects null and casts.
 */
package com.gallavan.history.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gallavan.history.R;

public final class HistoryActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private HistoryActivityMainBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached; the root is added to parent only when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.history_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryActivityMainBinding bind(@NonNull View rootView) {
    // A null root is rejected here with a message naming the parameter. A non-null root of another
    // type fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new HistoryActivityMainBinding((LinearLayout) rootView);
  }
}

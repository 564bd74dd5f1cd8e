/*
 * Wraps the qw_activity_main layout, whose root is a LinearLayout, and exposes only that root with
 * no bound child views; inflate builds the tree and bind checks it for null and casts it.
 */
package com.gallavan.app.qw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gallavan.app.qw.R;

public final class QwActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private QwActivityMainBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QwActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QwActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qw_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QwActivityMainBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this explicit check is the only validation, and the message
    // names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a LinearLayout.
    return new QwActivityMainBinding((LinearLayout) rootView);
  }
}

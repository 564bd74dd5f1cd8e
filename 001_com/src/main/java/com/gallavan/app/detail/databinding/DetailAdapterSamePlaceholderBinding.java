/*
 * Wraps the root of the detail_adapter_same_placeholder layout in a ViewBinding that holds no
 * child views. Both inflate overloads end in bind, so the same kind of object results whether the
 * view is inflated here or elsewhere.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gallavan.app.detail.R;

public final class DetailAdapterSamePlaceholderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DetailAdapterSamePlaceholderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailAdapterSamePlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdapterSamePlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout's own root comes back rather than the parent; parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.detail_adapter_same_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAdapterSamePlaceholderBinding bind(@NonNull View rootView) {
    // @NonNull is not checked at runtime, so a null root is caught here; a root that is not a
    // LinearLayout fails at the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DetailAdapterSamePlaceholderBinding((LinearLayout) rootView);
  }
}

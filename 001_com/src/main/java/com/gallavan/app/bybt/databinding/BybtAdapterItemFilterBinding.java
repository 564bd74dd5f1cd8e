/*
 * Binds the bybt_adapter_item_filter layout, whose root is a single GWDTextView, so root and
 * tvTitle are the same view object; inflate builds the view and hands it to bind, which only casts
 * it.
 */
package com.gallavan.app.bybt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gallavan.app.bybt.R;
import com.gallavan.core.view.GWDTextView;

public final class BybtAdapterItemFilterBinding implements ViewBinding {
  @NonNull
  private final GWDTextView rootView;

  @NonNull
  public final GWDTextView tvTitle;

  private BybtAdapterItemFilterBinding(@NonNull GWDTextView rootView,
      @NonNull GWDTextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public GWDTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static BybtAdapterItemFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BybtAdapterItemFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; when attachToParent is true, parent must be non-null because the
    // view is added by hand through parent.addView rather than by the inflater.
    View root = inflater.inflate(R.layout.bybt_adapter_item_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BybtAdapterItemFilterBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens here: the root itself must be a GWDTextView or this cast throws
    // ClassCastException.
    GWDTextView tvTitle = (GWDTextView) rootView;

    return new BybtAdapterItemFilterBinding((GWDTextView) rootView, tvTitle);
  }
}

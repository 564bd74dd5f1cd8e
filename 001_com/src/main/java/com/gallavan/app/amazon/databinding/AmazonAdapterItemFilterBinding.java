/*
 * Binds a list item whose whole layout is a single GWDTextView, so the root and the title field
 * are the same view object.
 */
package com.gallavan.app.amazon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gallavan.app.amazon.R;
import com.gallavan.core.view.GWDTextView;

public final class AmazonAdapterItemFilterBinding implements ViewBinding {
  @NonNull
  private final GWDTextView rootView;

  @NonNull
  public final GWDTextView tvTitle;

  private AmazonAdapterItemFilterBinding(@NonNull GWDTextView rootView,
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
  public static AmazonAdapterItemFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmazonAdapterItemFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.amazon_adapter_item_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No child lookup is done: the root is cast to GWDTextView and stored twice, as rootView and as
   * tvTitle, so setting text on tvTitle changes getRoot() too. A null root throws
   * NullPointerException, and a root of any other type throws ClassCastException.
   */
  @NonNull
  public static AmazonAdapterItemFilterBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    GWDTextView tvTitle = (GWDTextView) rootView;

    return new AmazonAdapterItemFilterBinding((GWDTextView) rootView, tvTitle);
  }
}

/*
 * Wraps the bybt_activity_main layout, whose root is a LinearLayout with no children bound, so the
 * binding exposes only that root.
 */
package com.gallavan.app.bybt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.gallavan.app.bybt.R;

public final class BybtActivityMainBinding implements ViewBinding {
  private final LinearLayout rootView;

  private BybtActivityMainBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static BybtActivityMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BybtActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, not the parent; a true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.bybt_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BybtActivityMainBinding bind(View rootView) {
    // There are no child lookups that could fail, so a null root is rejected explicitly instead; a
    // non-LinearLayout root fails the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BybtActivityMainBinding((LinearLayout) rootView);
  }
}

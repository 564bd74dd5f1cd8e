/*
 * Wraps the root of layout price_protection_activity_main and binds no child views, so bind only
 * checks the root for null and casts it to LinearLayout. The inflate overloads inflate the layout
 * without attaching it, attach it by hand when asked, and then call bind.
 */
package com.gallavan.price.protection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gallavan.price.protection.R;

public final class PriceProtectionActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PriceProtectionActivityMainBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PriceProtectionActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriceProtectionActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.price_protection_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriceProtectionActivityMainBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this explicit check is the only guard. A null root gives a
    // NullPointerException whose message is rootView, and a root that is not a LinearLayout fails
    // the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new PriceProtectionActivityMainBinding((LinearLayout) rootView);
  }
}

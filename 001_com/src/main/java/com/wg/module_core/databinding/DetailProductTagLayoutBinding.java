/*
 * Binds a layout whose root element is itself a single TextView, so no child lookup happens.
 * inflate passes the inflated view to bind, which only checks for null and casts. The resulting
 * binding exposes the same TextView as both root and title.
 */
package com.wg.module_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wg.module_core.R;

public final class DetailProductTagLayoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Refers to the same object as rootView.
   */
  @NonNull
  public final TextView title;

  private DetailProductTagLayoutBinding(@NonNull TextView rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailProductTagLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailProductTagLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params here; attaching is done below when requested, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.detail_product_tag_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailProductTagLayoutBinding bind(@NonNull View rootView) {
    // With no id lookup there is no missing-id path, so null is rejected explicitly, and the
    // message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Cast without an id check: a root of any other view class throws ClassCastException.
    TextView title = (TextView) rootView;

    return new DetailProductTagLayoutBinding((TextView) rootView, title);
  }
}

/*
 * Data binding base for a two-view tip row. It declares no bindable variables, so any binding
 * logic belongs to subclasses.
 */
package com.gallavan.app.user.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.gallavan.core.view.GWDTextView;

/**
 * Accepts icon and message and keeps both as fields alongside the root.
 */
public abstract class UserItemNotifyTipLayoutBinding extends ViewDataBinding {
  public final ImageView icon;

  public final GWDTextView message;
  /**
   * The local field count is passed to the base class unchanged, and both views are stored without
   * a null check.
   */
  protected UserItemNotifyTipLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView icon, GWDTextView message) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.message = message;
  }
}

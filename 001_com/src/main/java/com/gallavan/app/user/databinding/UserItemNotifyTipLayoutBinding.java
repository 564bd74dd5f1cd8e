package com.gallavan.app.user.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.gallavan.core.view.GWDTextView;

/**
 * Accepts icon and message but keeps neither as a field. Only the root is retained.
 */
public abstract class UserItemNotifyTipLayoutBinding extends ViewDataBinding {
  protected UserItemNotifyTipLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView icon, GWDTextView message) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}

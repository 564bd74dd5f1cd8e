/*
 * Base data binding with one bindable String named text. The subclass implements setText so that
 * storing the value also schedules the view update.
 */
package com.gallavan.app.user.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class UserItemCollectFilterHeaderLayoutBinding extends ViewDataBinding {
  @Bindable
  protected String text;

  protected UserItemCollectFilterHeaderLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setText(@androidx.annotation.Nullable String text);
}

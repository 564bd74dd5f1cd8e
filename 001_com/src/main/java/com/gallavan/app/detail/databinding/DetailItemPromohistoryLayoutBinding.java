/*
 * Abstract ViewDataBinding base with no fields of its own; the constructor forwards component,
 * root and observed field count unchanged.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class DetailItemPromohistoryLayoutBinding extends ViewDataBinding {
  protected DetailItemPromohistoryLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

}

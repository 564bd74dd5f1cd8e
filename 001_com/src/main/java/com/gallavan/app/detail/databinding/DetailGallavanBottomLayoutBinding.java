/*
 * Abstract base for the bottom bar's data binding. It holds the bindable Boolean mVisible, which a
 * subclass reads when rebinding, and passes the binding component, root and field count to
 * ViewDataBinding.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.gallavan.core.view.GWDTextView;

public abstract class DetailGallavanBottomLayoutBinding extends ViewDataBinding {
  @Bindable
  protected Boolean mVisible;

  protected DetailGallavanBottomLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, GWDTextView buy, View buyLayoutDivider, LinearLayout collectLayout,
      GWDTextView collection, GWDTextView share, LinearLayout shareLayout) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}

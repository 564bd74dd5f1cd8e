/*
 * Declares the binding contract for a footer: it exposes the footerText TextView and keeps the
 * bound string in mFooterText, with setFooterText left to a subclass.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class DetailItemDetailFooterLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView footerText;

  @Bindable
  protected String mFooterText;

  protected DetailItemDetailFooterLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.footerText = footerText;
  }

  public abstract void setFooterText(@Nullable String FooterText);
}

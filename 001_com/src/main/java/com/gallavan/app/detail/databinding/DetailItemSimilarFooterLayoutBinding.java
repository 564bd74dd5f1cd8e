/*
 * Declares the title and action text views of a similar-items footer and a bindable
 * DetailSimilarFooterAdapter.FooterData that subclasses store through the abstract setFooterInfo.
 * The constructor only keeps the two views passed in and writes nothing to them.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.gallavan.app.detail.adapter.delegate.DetailSimilarFooterAdapter;

public abstract class DetailItemSimilarFooterLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView actionText;

  @Bindable
  protected DetailSimilarFooterAdapter.FooterData footerInfo;

  protected DetailItemSimilarFooterLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView titleText, TextView actionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.actionText = actionText;
  }

  public abstract void setFooterInfo(@Nullable DetailSimilarFooterAdapter.FooterData footerInfo);
}

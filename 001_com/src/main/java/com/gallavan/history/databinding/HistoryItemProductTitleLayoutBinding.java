/*
 * Declares the date-title row's binding: its single TextView plus the title, editing and showTitle
 * variables, whose abstract setters are left to HistoryItemProductTitleLayoutBindingImpl, which
 * decides the row's text and visibility.
 */
package com.gallavan.history.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class HistoryItemProductTitleLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  /**
   * No getters are declared, so these fields are read only by subclasses.
   */
  @Bindable
  protected String mTitle;

  @Bindable
  protected Boolean mEditing;

  @Bindable
  protected Boolean mShowTitle;

  protected HistoryItemProductTitleLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
  }

  public abstract void setTitle(@Nullable String title);

  public abstract void setEditing(@Nullable Boolean editing);

  public abstract void setShowTitle(@Nullable Boolean showTitle);
}

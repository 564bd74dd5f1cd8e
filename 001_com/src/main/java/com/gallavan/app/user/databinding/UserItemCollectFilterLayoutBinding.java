/*
 * Abstract binding for a filter item. It exposes the text view and declares setters for a nullable
 * selected flag and for the FilterItem whose name the item shows. The subclass stores each value
 * and schedules a rebind.
 */
package com.gallavan.app.user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.gallavan.core.model.FilterItem;
import com.gallavan.core.view.GWDTextView;

public abstract class UserItemCollectFilterLayoutBinding extends ViewDataBinding {
  @NonNull
  public final GWDTextView filterText;

  @Bindable
  protected Boolean selected;

  @Bindable
  protected FilterItem filterItem;

  protected UserItemCollectFilterLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, GWDTextView filterText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterText = filterText;
  }

  public abstract void setSelected(@Nullable Boolean selected);

  public abstract void setFilterItem(@Nullable FilterItem filterItem);

}

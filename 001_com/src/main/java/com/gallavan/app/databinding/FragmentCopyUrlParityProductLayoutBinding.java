/*
 * Declares what a product list page can bind. It exposes a header text view, a RecyclerView and a
 * state page view, plus a bindable filterItem field that subclasses read and write.
 */
package com.gallavan.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.core.model.FilterItem;
import com.gallavan.core.view.StatePageView;

public abstract class FragmentCopyUrlParityProductLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView headerText;

  @Bindable
  protected FilterItem filterItem;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StatePageView statePage;

  /**
   * Takes only the three views; filterItem starts as null until something assigns it.
   */
  protected FragmentCopyUrlParityProductLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView headerText, RecyclerView recyclerView,
      StatePageView statePage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerText = headerText;
    this.recyclerView = recyclerView;
    this.statePage = statePage;
  }
}

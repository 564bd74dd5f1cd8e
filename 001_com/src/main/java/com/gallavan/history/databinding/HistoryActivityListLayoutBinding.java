/*
 * Holds the history list screen's binding: typed references to its views and three nullable
 * Boolean state variables, editing, allSelected and hasData. The constructor only stores the views
 * a concrete subclass passes in. Each setter is abstract, so storing a value, marking it dirty and
 * redrawing happen in the implementation, while the getters here just read the protected fields
 * back.
 */
package com.gallavan.history.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class HistoryActivityListLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout allLayout;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView editActionView;

  @NonNull
  public final ConstraintLayout editLayout;

  @NonNull
  public final Guideline guidelineVertical;

  @NonNull
  public final ImageView selectAll;

  @NonNull
  public final GWDRecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final StatePageView statePageView;

  /**
   * Boolean rather than boolean, so each of these can be null before the screen sets it, and the
   * getters then return null.
   */
  @Bindable
  protected Boolean mEditing;

  @Bindable
  protected Boolean mAllSelected;

  @Bindable
  protected Boolean mHasData;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged, and every view argument is stored as
   * given.
   */
  protected HistoryActivityListLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout allLayout, RelativeLayout titleBar, ImageView back, TextView delete,
      TextView editActionView, ConstraintLayout editLayout, Guideline guidelineVertical,
      ImageView selectAll, GWDRecyclerView recyclerView, SmartRefreshLayout smartRefreshLayout,
      StatePageView statePageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allLayout = allLayout;
    this.titleBar = titleBar;
    this.back = back;
    this.delete = delete;
    this.editActionView = editActionView;
    this.editLayout = editLayout;
    this.guidelineVertical = guidelineVertical;
    this.selectAll = selectAll;
    this.recyclerView = recyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.statePageView = statePageView;
  }

  /**
   * getEditing reads mEditing directly, so it returns whatever the implementation last stored
   * there.
   */
  public abstract void setEditing(@Nullable Boolean editing);

  @Nullable
  public Boolean getEditing() {
    return mEditing;
  }

  public abstract void setAllSelected(@Nullable Boolean allSelected);

  /**
   * Same pattern as getEditing: the value is whatever setAllSelected's implementation stored.
   */
  @Nullable
  public Boolean getAllSelected() {
    return mAllSelected;
  }

  public abstract void setHasData(@Nullable Boolean hasData);

  @Nullable
  public Boolean getHasData() {
    return mHasData;
  }
}

/*
 * Declares the views and nullable bindable inputs (a filter item list, a keyword list, and
 * history, filter and result flags) that a concrete binding turns into view visibility. Subclass
 * setters write the protected fields and schedule a rebind.
 */
package com.gallavan.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallavan.core.model.FilterItem;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.TabCategoryLayout;

import java.util.List;

/**
 * The protected fields hold the latest value passed to each setter, and executeBindings in the
 * subclass reads them all in one pass.
 */
public abstract class FragmentBrandSearchBinding extends ViewDataBinding {
  @Bindable
  protected java.util.List<com.gallavan.core.model.FilterItem> mFilterItems;

  @Bindable
  protected java.lang.Boolean mShowHistory;

  @Bindable
  protected java.util.List<java.lang.String> mKeywords;

  @Bindable
  protected java.lang.Boolean mShowFilter;

  @Bindable
  protected java.lang.Boolean mShowResult;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final EditText searchText;

  @NonNull
  public final ImageView clearSearch;

  @NonNull
  public final GWDRecyclerView swpList;

  @NonNull
  public final ConstraintLayout historyView;

  @NonNull
  public final StatePageView statePage;

  @NonNull
  public final RecyclerView historyWordsList;

  @NonNull
  public final TabCategoryLayout categoryTabs;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Receives every view already resolved from the inflated layout; the base call records the
   * binding component, root and count of observed fields.
   */
  protected FragmentBrandSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GWDTextView txtCancel, View topDivider, View bottomDivider, ConstraintLayout rootLayout,
      EditText searchText, ImageView clearSearch, GWDRecyclerView swpList,
      ConstraintLayout historyView, StatePageView statePage, RecyclerView historyWordsList,
      TabCategoryLayout categoryTabs, ConstraintLayout searchBarView, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.rootLayout = rootLayout;
    this.searchText = searchText;
    this.clearSearch = clearSearch;
    this.swpList = swpList;
    this.historyView = historyView;
    this.statePage = statePage;
    this.historyWordsList = historyWordsList;
    this.categoryTabs = categoryTabs;
    this.viewPager = viewPager;
  }

  /**
   * Every setter accepts null: the implementation reads a null flag as false and gives a null list
   * its own outcome, such as hiding the history list or the category tabs.
   */
  public abstract void setShowResult(@Nullable Boolean showResult);

  public abstract void setFilterItems(@Nullable List<FilterItem> filterItems);

  public abstract void setShowHistory(@Nullable Boolean showHistory);

  public abstract void setKeywords(@Nullable List<String> keywords);

  public abstract void setShowFilter(@Nullable Boolean showFilter);
}

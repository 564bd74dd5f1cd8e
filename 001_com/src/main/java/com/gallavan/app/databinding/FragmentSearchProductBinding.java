/*
 * Declares the typed view fields and six bindable inputs of a search-result page binding. A
 * concrete subclass locates the views, passes them to the constructor and implements the setters.
 * In FragmentSearchProductBindingImpl three inputs (showCategory, showFilter, sortName) drive
 * views, while the three FilterItem lists are only stored on the binding.
 */
package com.gallavan.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.core.model.FilterItem;
import com.gallavan.core.view.StatePageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * Binding of fragment_qw_search_product_layout, a market page of the older shop-around search
 * result: its filter bar (shown with showFilter; the category button with showCategory; the sort
 * button reads sortName), the product list in its refresh layout, the state page and the sort panel.
 */
public abstract class FragmentSearchProductBinding extends ViewDataBinding {
    @NonNull
    public final TextView categoryButton;
    @NonNull
    public final RecyclerView filterRecyclerView;
    @NonNull
    public final RecyclerView productRecyclerView;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final TextView sortButton;
    @NonNull
    public final FrameLayout sortLayout;
    @NonNull
    public final RecyclerView sortRecyclerView;
    @NonNull
    public final StatePageView statePageView;

    /**
     * This is a nullable Boolean. The Impl treats only Boolean.TRUE as shown, so null hides the
     * category button just as false does.
     */
    @Bindable
    protected Boolean mShowCategory;
    @Bindable
    protected Boolean mShowFilter;
    /**
     * The Impl stores these three FilterItem lists without a dirty bit or a change notification,
     * so assigning one schedules no rebind.
     */
    @Bindable
    protected List<FilterItem> mSortItems;
    /**
     * Text for sortButton. The Impl applies a null sortName only when it was set explicitly, never
     * on a full refresh.
     */
    @Bindable
    protected String mSortName;
    @Bindable
    protected List<FilterItem> mFilterItems;
    @Bindable
    protected List<FilterItem> mCategories;

    /**
     * The eight views arrive as separate arguments and must keep this exact order. The Impl casts
     * each one from its mapBindings slot just before this call, so a reordering here must be
     * mirrored there.
     */
    protected FragmentSearchProductBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                           TextView categoryButton, RecyclerView filterRecyclerView,
                                           RecyclerView productRecyclerView, SmartRefreshLayout refreshLayout,
                                           TextView sortButton, FrameLayout sortLayout,
                                           RecyclerView sortRecyclerView, StatePageView statePageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.categoryButton = categoryButton;
        this.filterRecyclerView = filterRecyclerView;
        this.productRecyclerView = productRecyclerView;
        this.refreshLayout = refreshLayout;
        this.sortButton = sortButton;
        this.sortLayout = sortLayout;
        this.sortRecyclerView = sortRecyclerView;
        this.statePageView = statePageView;
    }

    public abstract void setShowCategory(@Nullable Boolean showCategory);

    public abstract void setShowFilter(@Nullable Boolean showFilter);

    public abstract void setSortItems(@Nullable List<FilterItem> sortItems);

    public abstract void setSortName(@Nullable String sortName);

    public abstract void setFilterItems(@Nullable List<FilterItem> filterItems);

    public abstract void setCategories(@Nullable List<FilterItem> categories);
}

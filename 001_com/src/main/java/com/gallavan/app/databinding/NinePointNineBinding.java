/*
 * Declares the view fields and two bindable inputs, a load state and a has-categories flag, that a
 * concrete binding fills in for the 9.9 page.
 */
package com.gallavan.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.gallavan.app.home.vm.NinePointNineViewModel;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.TabCategoryLayout;

/**
 * Binding of the 9.9 page (activity_nine_point_nine): its header, category tabs and pager; the
 * tabs and pager show only while there are categories.
 */
public abstract class NinePointNineBinding extends ViewDataBinding {
    @NonNull
    public final View toolbar;

    @NonNull
    public final View headerBackground;

    @NonNull
    public final StatePageView statePageView;

    @NonNull
    public final TabCategoryLayout tabCategoryLayout;

    @NonNull
    public final ViewPager viewPager;

    /**
     * Held here so other code can read the current value back through getLoadState.
     */
    @Bindable
    protected NinePointNineViewModel.LoadState mLoadState;

    /**
     * This is a primitive, so it starts false. The first bind therefore hides the tabs and pager
     * until setHasCategories(true) runs.
     */
    @Bindable
    protected boolean mHasCategories;

    /**
     * Views arrive in the order toolbar, header background, state page, tabs, pager. The subclass
     * must pass them in that order.
     */
    protected NinePointNineBinding(Object bindingComponent, View root, int localFieldCount, View toolbar,
            View headerBackground, StatePageView statePageView, TabCategoryLayout tabCategoryLayout, ViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.headerBackground = headerBackground;
        this.statePageView = statePageView;
        this.tabCategoryLayout = tabCategoryLayout;
        this.viewPager = viewPager;
    }

    public abstract void setLoadState(@Nullable NinePointNineViewModel.LoadState loadState);

    @Nullable
    public NinePointNineViewModel.LoadState getLoadState() {
        return mLoadState;
    }

    public abstract void setHasCategories(boolean hasCategories);
}

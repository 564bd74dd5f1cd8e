/*
 * Declares the rebuy page's views and two primitive inputs, hasData and collapsed, which a
 * concrete binding applies as visibilities.
 */
package com.gallavan.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.gallavan.core.view.StatePageView;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding of the rebuy list (activity_rebuy): the list shows once there is data; the title bar's
 * title shows once the header is collapsed.
 */
public abstract class RebuyBinding extends ViewDataBinding {
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final View headerLayout;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final StatePageView statePageView;

    /**
     * Protected rather than public. RebuyBindingImpl toggles it from collapsed.
     */
    @NonNull
    protected final View titleView;

    /**
     * Both flags are primitives and start false. The first bind therefore makes the refresh layout
     * and the title invisible until each is set true.
     */
    @Bindable
    protected boolean mHasData;

    @Bindable
    protected boolean mCollapsed;

    /**
     * The last argument becomes titleView. The Impl passes the view found by R.id.title there.
     */
    protected RebuyBinding(Object bindingComponent, View root, int localFieldCount, Toolbar toolbar, View headerLayout,
            AppBarLayout appBarLayout, SmartRefreshLayout refreshLayout, StatePageView statePageView, View titleView) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.headerLayout = headerLayout;
        this.appBarLayout = appBarLayout;
        this.refreshLayout = refreshLayout;
        this.statePageView = statePageView;
        this.titleView = titleView;
    }

    public abstract void setHasData(boolean hasData);

    public abstract void setCollapsed(boolean collapsed);
}

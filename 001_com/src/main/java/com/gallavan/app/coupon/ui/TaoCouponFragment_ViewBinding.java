/*
 * Connects TaoCouponFragment to its layout by looking up six required views by ID, checking each
 * one's type and writing it into the fragment's field. It keeps the fragment so unbind can set
 * those fields back to null, which drops the fragment's references to the views once its layout is
 * torn down.
 */
package com.gallavan.app.coupon.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.gallavan.core.view.CategoryPagerView;
import com.gallavan.core.view.GWDRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class TaoCouponFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; unbind uses it to tell whether it has
     * already run.
     */
    private TaoCouponFragment target;

    @UiThread
    public TaoCouponFragment_ViewBinding(TaoCouponFragment target, View source) {
        this.target = target;

        target.mSortRecyclerView = Utils.findRequiredViewAsType(source, 2131231905, "field 'mSortRecyclerView'", RecyclerView.class);

        target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131231797, "field 'mRecyclerView'", GWDRecyclerView.class);

        target.mAppBarLayout = Utils.findRequiredViewAsType(source, 2131230833, "field 'mAppBarLayout'", AppBarLayout.class);

        target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, 2131231001, "field 'mCoordinatorLayout'", CoordinatorLayout.class);

        target.mCategoryPagerView = Utils.findRequiredViewAsType(source, 2131230920, "field 'mCategoryPagerView'", CategoryPagerView.class);

        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, 2131231897, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        TaoCouponFragment target = this.target;
        // A second unbind throws here, because the first one cleared the field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the view fields so a repeated call fails at the check above instead of
        // clearing again.
        this.target = null;

        target.mSortRecyclerView = null;
        target.mRecyclerView = null;
        target.mAppBarLayout = null;
        target.mCoordinatorLayout = null;
        target.mCategoryPagerView = null;
        target.mSmartRefreshLayout = null;
    }
}

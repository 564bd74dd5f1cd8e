/*
 * Links CouponSubActivity's annotated fields to views found under a source view and connects the
 * back view's clicks to target.back(). unbind undoes all of it. Each findRequiredViewAsType and
 * findRequiredView call fails with an exception when the id is missing or the view has the wrong
 * type, and the given field or method description is used in the error message.
 */
package com.gallavan.app.coupon.ui;

import com.google.android.material.appbar.AppBarLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.R;
import com.gallavan.core.view.ClassicsFooter;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CouponSubActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private CouponSubActivity target;

    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View backView;

    public CouponSubActivity_ViewBinding(final CouponSubActivity target, View source) {
        this.target = target;
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRVItem = Utils.findRequiredViewAsType(source, R.id.act_coupon_sub_RV_Item, "field 'mRVItem'", RecyclerView.class);
        target.mRVSort = Utils.findRequiredViewAsType(source, R.id.act_coupon_sub_RV_Sort, "field 'mRVSort'", RecyclerView.class);
        target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.act_coupon_sub_TV_title, "field 'mTVTitle'", TextView.class);

        target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBar'", AppBarLayout.class);
        target.statePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'statePageView'", StatePageView.class);
        target.classicsFooter = Utils.findRequiredViewAsType(source, R.id.classiscFooter, "field 'classicsFooter'", ClassicsFooter.class);

        View view;
        view = Utils.findRequiredView(source, R.id.back, "method 'back'");
        backView = view;
        // The debouncing listener ignores a click that follows too quickly after another, so rapid
        // taps call back() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        CouponSubActivity target = this.target;
        // unbind may run only once; a second call throws because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRVItem = null;
        target.mRVSort = null;
        target.mTVTitle = null;

        target.mAppBar = null;
        target.statePageView = null;
        target.classicsFooter = null;

        // Removing the listener drops the anonymous class's reference to the activity, so the back
        // view no longer holds it.
        backView.setOnClickListener(null);
        backView = null;
    }
}

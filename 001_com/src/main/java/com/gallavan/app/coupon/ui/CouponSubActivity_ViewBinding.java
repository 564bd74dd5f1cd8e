package com.gallavan.app.coupon.ui;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.gallavan.app.R;
import com.gallavan.core.view.ClassicsFooter;
import com.gallavan.core.view.StatePageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the activity's view fields by layout id and wires the back view to back(). Unbind reverses
 * both.
 */
public class CouponSubActivity_ViewBinding implements Unbinder {
    private CouponSubActivity target;

    private View backView;

    public CouponSubActivity_ViewBinding(final CouponSubActivity target, View source) {
        this.target = target;
        target.mRefreshLayout = b_2.b(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRVItem = b_2.b(source, R.id.act_coupon_sub_RV_Item, "field 'mRVItem'", RecyclerView.class);
        target.mRVSort = b_2.b(source, R.id.act_coupon_sub_RV_Sort, "field 'mRVSort'", RecyclerView.class);
        target.mTVTitle = b_2.b(source, R.id.act_coupon_sub_TV_title, "field 'mTVTitle'", TextView.class);

        target.mAppBar = b_2.b(source, R.id.appbar, "field 'mAppBar'", AppBarLayout.class);
        target.statePageView = b_2.b(source, R.id.state_page_view, "field 'statePageView'", StatePageView.class);
        target.classicsFooter = b_2.b(source, R.id.classiscFooter, "field 'classicsFooter'", ClassicsFooter.class);

        View view;
        view = b_2.a(source, R.id.back, "method 'back'");
        // Kept so unbind can remove the click listener.
        backView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View clickedView) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        CouponSubActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled so the activity holds no views after unbind.
        target.mRefreshLayout = null;
        target.mRVItem = null;
        target.mRVSort = null;
        target.mTVTitle = null;

        target.mAppBar = null;
        target.statePageView = null;
        target.classicsFooter = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}

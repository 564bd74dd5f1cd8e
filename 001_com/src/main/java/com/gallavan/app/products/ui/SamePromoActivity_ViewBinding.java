/*
 * Binds SamePromoActivity's views by id: the constructor looks up both lists, the state page,
 * refresh layout, app bar and promo text, stores them in the activity's fields, then wires the
 * back view to onClickBack through a debouncing listener. unbind clears every bound field, removes
 * the back listener and throws IllegalStateException if the bindings were already cleared.
 */
package com.gallavan.app.products.ui;

import com.google.android.material.appbar.AppBarLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.R;
import com.gallavan.core.view.StatePageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SamePromoActivity_ViewBinding implements Unbinder {
    private SamePromoActivity target;

    private View backView;

    public SamePromoActivity_ViewBinding(SamePromoActivity target, View source) {
        this.target = target;

        // Each lookup fails at once if its view is missing or of the wrong type, naming the field
        // in the message.
        target.mRVSort = Utils.findRequiredViewAsType(source, R.id.sort_recycler_view, "field 'mRVSort'", RecyclerView.class);
        target.mRVProduct = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRVProduct'", RecyclerView.class);
        target.statePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'statePageView'", StatePageView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBar'", AppBarLayout.class);
        target.mTVPromo = Utils.findRequiredViewAsType(source, R.id.promo_string, "field 'mTVPromo'", TextView.class);

        // The clicked view is passed on because onClickBack uses its id for its fast-click check.
        backView = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack(v);
            }
        });
    }

    @Override
    public void unbind() {
        SamePromoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a second unbind fail at the null check above.
        this.target = null;

        target.mRVSort = null;
        target.mRVProduct = null;
        target.statePageView = null;
        target.mRefreshLayout = null;
        target.mAppBar = null;
        target.mTVPromo = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}

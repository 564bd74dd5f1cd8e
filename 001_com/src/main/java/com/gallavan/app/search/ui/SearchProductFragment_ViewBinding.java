/*
 * Binds a SearchProductFragment's recycler views, filter text view, refresh layout, expand radio
 * view, state page view and sort layout. Taps on the sort text open the drawer through
 * onClickOpenDrawer. The binding keeps the target and the clickable view, so unbind can null every
 * bound field and detach that listener.
 */
package com.gallavan.app.search.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.search.R$id;
import com.gallavan.app.search.view.ExpandRadioView;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SearchProductFragment_ViewBinding implements Unbinder {
    /**
     * The constructor sets this and unbind clears it; null marks a binding that has already been
     * released.
     */
    private SearchProductFragment target;

    /**
     * Kept only so unbind can remove its click listener.
     */
    private View viewSortTv;

    @UiThread
    public SearchProductFragment_ViewBinding(SearchProductFragment target, View source) {
        this.target = target;
        target.mRadioRecyclerView = Utils.findRequiredViewAsType(source, R$id.radio_recycler_view, "field 'mRadioRecyclerView'", RecyclerView.class);
        // One lookup supplies both the mTVFilter field and the click target, so the view is
        // fetched once and then cast separately.
        View view = Utils.findRequiredView(source, R$id.sort_tv, "field 'mTVFilter' and method 'onClickOpenDrawer'");
        viewSortTv = view;
        // castView throws if the view found is not a TextView, naming the field in the message.
        target.mTVFilter = Utils.castView(view, R$id.sort_tv, "field 'mTVFilter'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickOpenDrawer();
            }
        });
        target.mSortRecyclerView = Utils.findRequiredViewAsType(source, R$id.sort_recycler_view, "field 'mSortRecyclerView'", RecyclerView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R$id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R$id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mExpandRadioView = Utils.findRequiredViewAsType(source, R$id.expand_radio_view, "field 'mExpandRadioView'", ExpandRadioView.class);
        target.mStatePageView = Utils.findRequiredViewAsType(source, R$id.state_page_view, "field 'mStatePageView'", StatePageView.class);
        target.mSortLayout = Utils.findRequiredView(source, R$id.sort_layout, "field 'mSortLayout'");
    }

    @Override
    public void unbind() {
        SearchProductFragment target = this.target;
        // A second call returns here because the first call cleared target, so viewSortTv is never
        // dereferenced after it has been set to null.
        if (target == null) {
            return;
        }
        this.target = null;

        target.mRadioRecyclerView = null;
        target.mTVFilter = null;
        target.mSortRecyclerView = null;
        target.mRecyclerView = null;
        target.mSmartRefreshLayout = null;
        target.mExpandRadioView = null;
        target.mStatePageView = null;
        target.mSortLayout = null;

        viewSortTv.setOnClickListener(null);
        viewSortTv = null;
    }
}

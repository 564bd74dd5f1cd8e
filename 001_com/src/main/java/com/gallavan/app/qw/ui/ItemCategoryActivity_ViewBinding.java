/*
 * Connects ItemCategoryActivity's annotated view fields and its back-button handler to the views
 * of an inflated layout. The constructor finds each view by id, casts it where a specific type is
 * needed, and writes it straight into the target's package-private fields. If a required view is
 * missing, the lookup throws, naming the field from its description string.
 */
package com.gallavan.app.qw.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.qw.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.TabCategoryLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ItemCategoryActivity_ViewBinding implements Unbinder {

  @UiThread
    public ItemCategoryActivity_ViewBinding(ItemCategoryActivity target, View view) {
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mAppBar = Utils.findRequiredView(view, R.id.app_bar, "field 'mAppBar'");
        target.mTVTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'mTVTitle'", GWDTextView.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(view, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mStatePageView = Utils.findRequiredViewAsType(view, R.id.state_page_view, "field 'mStatePageView'", StatePageView.class);
        target.mSortRecyclerView = Utils.findRequiredViewAsType(view, R.id.sort_recycler_view, "field 'mSortRecyclerView'", RecyclerView.class);
        target.mTabCategoryLayout = Utils.findRequiredViewAsType(view, R.id.tab_category_layout, "field 'mTabCategoryLayout'", TabCategoryLayout.class);
        target.mDivider = Utils.findRequiredView(view, R.id.divider, "field 'mDivider'");
        
        // The back view is looked up only to attach a click listener. The listener ignores rapid
        // repeat taps and then calls onClickBack.
        View view2 = Utils.findRequiredView(view, R.id.back, "method 'onClickBack'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
    }

    public void unbind() {
    }
}

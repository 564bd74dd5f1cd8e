/*
 * Binds ZDMProductFragment's three view fields to views found by id, and clears them again. The
 * constructor looks up each required view in the source and casts it to the field's type before
 * assigning it. unbind nulls target first, so a second call returns early, and then sets the three
 * fields back to null.
 */
package com.gallavan.app.zdm.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.gallavan.app.zdm.R;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ZDMProductFragment_ViewBinding implements Unbinder {
    private ZDMProductFragment target;

    @UiThread
    public ZDMProductFragment_ViewBinding(ZDMProductFragment target, View source) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source,
                R.id.recycler_view, "field 'mRecyclerView'", GWDRecyclerView.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source,
                R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mStatePageView = Utils.findRequiredViewAsType(source,
                R.id.state_page_view, "field 'mStatePageView'", StatePageView.class);
    }

    @Override
    public void unbind() {
        ZDMProductFragment target = this.target;
        // A repeated unbind finds target already null and does nothing.
        if (target == null) return;
        this.target = null;

        target.mRecyclerView = null;
        target.mSmartRefreshLayout = null;
        target.mStatePageView = null;
    }
}

/*
 * Fills the list, refresh layout and state page fields of PointDetailFragment from source, and
 * keeps target so that unbind can set those fields back to null. Because unbind clears the
 * reference it holds, a binding can be released only once.
 */
package com.gallavan.app.user.task.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.gallavan.app.user.R;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import bind.ButterKnifeUtils;

public class PointDetailFragment_ViewBinding implements Unbinder {
    private PointDetailFragment target;

    @UiThread
    public PointDetailFragment_ViewBinding(PointDetailFragment target, View source) {
        this.target = target;
        target.mRecyclerView = ButterKnifeUtils.requireViewAs(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSmartRefreshLayout = ButterKnifeUtils.requireViewAs(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mStatePageView = ButterKnifeUtils.requireViewAs(source, R.id.state_page_view, "field 'mStatePageView'", StatePageView.class);
    }

    @Override
    public void unbind() {
        // The local copy is taken and the field cleared before the views are nulled. A second call
        // then finds null and throws IllegalStateException instead of touching the fragment again.
        PointDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSmartRefreshLayout = null;
        target.mStatePageView = null;
    }
}

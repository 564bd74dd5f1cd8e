/*
 * Binds PromoHistoryActivity's title bar, list and state page, failing if the layout lacks any of
 * them, and routes back clicks through a debounced listener to onClickBack. unbind clears these
 * once; a second call throws because target is already null.
 */
package com.gallavan.app.detail.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.R;
import com.gallavan.app.common.widget.StatePageView;

public class PromoHistoryActivity_ViewBinding implements Unbinder {

    private PromoHistoryActivity target;
    private View backView;

    public PromoHistoryActivity_ViewBinding(final PromoHistoryActivity target, View source) {
        this.target = target;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.statePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'statePageView'", StatePageView.class);

        View backView = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
        this.backView = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The clicked view is passed on so onClickBack can check its id with ClickGuard, a
                // second guard on top of the debouncing.
                target.onClickBack(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        PromoHistoryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.recyclerView = null;
        target.statePageView = null;

        // The back view is the only one with a listener, so it is the only one detached.
        backView.setOnClickListener(null);
        backView = null;
    }
}

/*
 * Binds a CategoryActivity to its layout. It assigns the app bar, the parent and child recycler
 * views and the state page view by id, then forwards debounced back taps to onClickBack.
 */
package com.gallavan.app.qw;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.StatePageView;

public class CategoryActivity_ViewBinding implements Unbinder {

    @UiThread
    public CategoryActivity_ViewBinding(CategoryActivity target, View source) {
        // Each lookup throws when its id is missing from source and names the field in the
        // message, so all four fields are non-null once the constructor returns.
        target.mAppBar = Utils.findRequiredView(source, R$id.app_bar, "field 'mAppBar'");
        target.mParentRecyclerView = Utils.findRequiredViewAsType(source, R$id.parent_recycler_view, "field 'mParentRecyclerView'", GWDRecyclerView.class);
        target.mChildRecyclerView = Utils.findRequiredViewAsType(source, R$id.child_recycler_view, "field 'mChildRecyclerView'", GWDRecyclerView.class);
        target.statePageView = Utils.findRequiredViewAsType(source, R$id.state_page_view, "field 'statePageView'", StatePageView.class);

        Utils.findRequiredView(source, R$id.back, "method 'onClickBack'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
    }

    @Override
    public void unbind() {
    }
}

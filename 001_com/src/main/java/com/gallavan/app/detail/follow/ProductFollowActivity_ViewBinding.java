/*
 * Wires a ProductFollowActivity to its inflated layout. The constructor looks up each required
 * view under the given root and stores it in the activity's fields. It then attaches debounced
 * click handlers that forward the submit and back buttons to the activity. The binding keeps the
 * activity reference only so that unbind can reach it and clear the fields.
 */
package com.gallavan.app.detail.follow;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.widget.FollowNotifyDialog;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.StatePageView;

public class ProductFollowActivity_ViewBinding implements Unbinder {
    private ProductFollowActivity target;

    @UiThread
    public ProductFollowActivity_ViewBinding(final ProductFollowActivity target, View source) {
        this.target = target;
        target.mAppBar = Utils.findRequiredView(source, R.id.app_bar, "field 'mAppBar'");
        // Utils.f looks up the id and casts the view to the given class. The quoted text names the
        // field in the error raised when the view is missing or has another type.
        target.mRecyclerView = Utils.f(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mStatePageView = Utils.f(source, R.id.state_page_view, "field 'mStatePageView'", StatePageView.class);
        target.mLoadingLayout = Utils.f(source, R.id.loading_layout, "field 'mLoadingLayout'", GWDLoadingLayout.class);
        target.followNotifyDialog = Utils.f(source, R.id.follow_notify_dialog, "field 'followNotifyDialog'", FollowNotifyDialog.class);
        // The submit and back views are looked up only to hang a listener on them, and no activity
        // field keeps them.
        Utils.findRequiredView(source, R.id.submit, "method 'onClickSubmit'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClickSubmit();
                    }
                });
        Utils.findRequiredView(source, R.id.back, "method 'onClickBack'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClickBack();
                    }
                });
    }

    @Override
    public void unbind() {
        ProductFollowActivity target = this.target;
        // A second call finds target already null and throws, so each binding can be unbound only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mAppBar = null;
        target.mRecyclerView = null;
        target.mStatePageView = null;
        target.mLoadingLayout = null;
        target.followNotifyDialog = null;
    }
}

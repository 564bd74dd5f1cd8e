/*
 * Connects a CollectionFragment to its inflated layout. The constructor looks up required views by
 * id, writes the five the fragment keeps into its fields, and routes taps on ten views to the
 * fragment's handler methods through debouncing listeners. unbind() undoes the field assignments
 * and may run only once, because it drops the target and a second call then throws. The
 * constructor must run on the UI thread, against a layout that holds every id it asks for.
 */
package com.gallavan.app.user.collect.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.user.R;

public class CollectionFragment_ViewBinding implements Unbinder {

    /**
     * Set from construction until unbind(); null afterwards marks the bindings as already cleared.
     */
    private CollectionFragment target;

    /**
     * Each findRequiredView call fails with the quoted field or method description when the id is
     * absent, so a layout missing any of these views stops binding here rather than failing later
     * on a tap.
     */
    @UiThread
    public CollectionFragment_ViewBinding(final CollectionFragment fragment, View source) {
        this.target = fragment;
        fragment.mSynceCarTipLayout = (View) Utils.findRequiredView(source, R.id.sync_car_tip_layout, "field 'mSynceCarTipLayout'");
        fragment.mWeChatNotifyLayout = Utils.findRequiredView(source, R.id.wechat_notify_layout, "field 'mWeChatNotifyLayout'");
        View view;

        // One lookup serves both the tvSort field and the sort click handler, so the stored view
        // and the tapped view are the same object.
        view = Utils.findRequiredView(source, R.id.sort_tv, "field 'tvSort' and method 'onClickSort'");
        fragment.tvSort = (TextView) Utils.a(view, R.id.sort_tv, "field 'tvSort'", TextView.class);
        // The debouncing listener drops rapid repeat taps, so a quick double tap reaches
        // onClickSort once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickSort();
            }
        });
        view = Utils.findRequiredView(source, R.id.edit, "field 'tvEdit' and method 'onClickEdited'");
        fragment.tvEdit = (TextView) Utils.a(view, R.id.edit, "field 'tvEdit'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickEdited();
            }
        });
        view = Utils.findRequiredView(source, R.id.search, "field 'ivSearch' and method 'onClickSearch'");
        fragment.ivSearch = (ImageView) Utils.a(view, R.id.search, "field 'ivSearch'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickSearch();
            }
        });
        // Views bound only for taps are not stored. Their listeners stay attached after unbind(),
        // which resets fields only.
        Utils.findRequiredView(source, R.id.notify_close, "method 'onCloseWeChatClose'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        fragment.onCloseWeChatClose();
                    }
                });
        Utils.findRequiredView(source, R.id.focusOnWeChat, "method 'onFocusOnWeChat'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        fragment.onFocusOnWeChat();
                    }
                });
        Utils.findRequiredView(source, R.id.cancel, "method 'onClickCancel'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        fragment.onClickCancel();
                    }
                });
        Utils.findRequiredView(source, R.id.submit, "method 'onClickSubmit'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        fragment.onClickSubmit();
                    }
                });
        Utils.findRequiredView(source, R.id.login, "method 'onClickLogin'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        fragment.onClickLogin();
                    }
                });
        Utils.findRequiredView(source, R.id.deleted_sync_shop_car_tip, "method 'onClickHideSyncShopCarTip'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        fragment.onClickHideSyncShopCarTip();
                    }
                });
        Utils.findRequiredView(source, R.id.into_sync_shop_car_tip, "method 'onClickSyncShopCarTip'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        fragment.onClickSyncShopCarTip();
                    }
                });
    }

    @Override
    public void unbind() {
        // Clearing target before the fields are reset makes any later unbind() throw, so the
        // bindings are released exactly once.
        CollectionFragment fragment = this.target;
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the five stored view fields are reset, and the fragment must not use them after
        // this.
        fragment.mSynceCarTipLayout = null;
        fragment.mWeChatNotifyLayout = null;
        fragment.tvSort = null;
        fragment.tvEdit = null;
        fragment.ivSearch = null;
    }

}

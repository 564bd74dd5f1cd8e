/*
 * Wires an AppCenterFragment to its inflated layout. The constructor looks up the recycler view
 * and app bar by resource id and assigns them to the fragment's fields. It then attaches debounced
 * click handlers that forward taps to the fragment's settings and scan callbacks.
 */
package com.gallavan.app.mine.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.core.view.GWDRecyclerView;

public class AppCenterFragment_ViewBinding implements Unbinder {
    @UiThread
    public AppCenterFragment_ViewBinding(AppCenterFragment target, View source) {
        // This throws if the id is absent under source or the view is not a GWDRecyclerView, so a
        // broken layout fails at bind time.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131297442, "field 'mRecyclerView'", GWDRecyclerView.class);
        target.mAppBar = Utils.findRequiredView(source, 2131296383, "field 'mAppBar'");

        Utils.findRequiredView(source, 2131297012, "method 'onClickSetting'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSetting();
            }
        });
        Utils.findRequiredView(source, 2131297006, "method 'onClickScan'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickScan();
            }
        });
    }

    @Override
    public void unbind() {
    }
}

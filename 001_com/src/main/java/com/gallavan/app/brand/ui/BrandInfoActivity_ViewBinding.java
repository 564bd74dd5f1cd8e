/*
 * Binds BrandInfoActivity's title, list and app bar fields to views by id, and wires the click on
 * the back view to onClickBack. findRequiredView throws if any of these views is missing or has
 * the wrong type. ButterKnife.bind in onCreate creates it, and unbind releases nothing.
 */
package com.gallavan.app.brand.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BrandInfoActivity_ViewBinding implements Unbinder {
    @UiThread
    public BrandInfoActivity_ViewBinding(BrandInfoActivity target, View view) {
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'tvTitle'", TextView.class);
        target.appBar = Utils.findRequiredViewAsType(view, R.id.app_bar, "field 'appBar'", RelativeLayout.class);
        // The view parameter is reused to hold the back view, and the listener calls target rather
        // than view.
        view = Utils.findRequiredView(view, R.id.back, "method 'onClickBack'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // calls finish only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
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

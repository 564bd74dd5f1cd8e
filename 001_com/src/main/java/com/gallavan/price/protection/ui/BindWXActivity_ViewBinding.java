/*
 * Fills BindWXActivity's annotated fields from views in the given source by id. Clicks on the save
 * background and back views are routed to onClickSave and onClickBack through debouncing
 * listeners. unbind does nothing, so the fields and listeners stay set after it is called.
 */
package com.gallavan.price.protection.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.core.view.StatePageView;
import com.gallavan.price.protection.R;

public class BindWXActivity_ViewBinding implements Unbinder {
    @UiThread
    public BindWXActivity_ViewBinding(final BindWXActivity target, View source) {
        // findRequiredView throws when the id is not found, and the quoted description names the
        // field or method in the message.
        target.appBar = Utils.findRequiredView(source, R.id.appBar, "field 'appBar'");
        target.wxImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'wxImageView'", ImageView.class);
        target.statePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'statePageView'", StatePageView.class);

        View view;
        // The save listener is attached inline and not kept, so nothing here can remove it later.
        Utils.findRequiredView(source, R.id.save_background, "method 'onClickSave'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSave();
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
    }

    @Override
    public void unbind() {
    }
}

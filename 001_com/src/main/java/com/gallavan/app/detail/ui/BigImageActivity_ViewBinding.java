/*
 * Connects `BigImageActivity`'s layout to its fields and click handlers. The app bar, the
 * image-same button, back and the container are all looked up with `findRequiredView`. Each one
 * that is missing from the layout throws at bind time rather than failing later. Clicks go through
 * `DebouncingOnClickListener`, which drops rapid repeat taps before calling the activity's
 * handler.
 */
package com.gallavan.app.detail.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.detail.R;

public class BigImageActivity_ViewBinding implements Unbinder {

    @UiThread
    public BigImageActivity_ViewBinding(final BigImageActivity target, View source) {
        // The quoted description only appears in the exception message when the id is absent.
        target.mAppBar = Utils.findRequiredView(source, R.id.app_bar, "field 'mAppBar'");

        // One local variable is reused for each clickable view in turn; each listener captures
        // `target`, not the view.
        View view;
        view = Utils.findRequiredView(source, R.id.image_same, "method 'onClickImageSame'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickImageSame();
            }
        });

        view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });

        view = Utils.findRequiredView(source, R.id.container, "method 'onClickContainer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickContainer();
            }
        });
    }

    /**
     * Releases nothing, so the activity keeps its bound view references after unbind.
     */
    @Override
    public void unbind() {
    }

}

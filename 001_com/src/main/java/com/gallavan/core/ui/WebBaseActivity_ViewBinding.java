/*
 * Hooks WebBaseActivity's back view to onClickBack. It uses findViewById and a null check, so a
 * layout without a back view is accepted and simply gets no listener. unbind releases nothing.
 */
package com.gallavan.core.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.wg.module_core.R;

import bind.ClickListener;

public class WebBaseActivity_ViewBinding implements Unbinder {
    @UiThread
    public WebBaseActivity_ViewBinding(final WebBaseActivity target, View source) {
        View view;
        view = source.findViewById(R.id.back);
        if (view != null) {
            view.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    target.onClickBack();
                }
            });
        }
    }

    @Override
    @UiThread
    public void unbind() {
    }
}

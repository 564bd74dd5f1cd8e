/*
 * Sets GuideSecondFragment's title from the source view. It also attaches a b_2 click listener to
 * the view with id sure, whose b callback calls the fragment's onClickSure. unbind does nothing,
 * so the listener and title stay in place.
 */
package com.gallavan.app.guide;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;

import t.b_2;
import t.c_2;

public class GuideSecondFragment_ViewBinding implements Unbinder {
    @UiThread
    public GuideSecondFragment_ViewBinding(final GuideSecondFragment target, View source) {
        target.title = c_2.e(source, R.id.title, "field 'title'", TextView.class);
        View view;
        view = c_2.d(source, com.gallavan.app.R.id.sure, "method 'onClickSure'");
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onClickSure();
            }
        });
    }

    @Override
    public void unbind() {
    }
}

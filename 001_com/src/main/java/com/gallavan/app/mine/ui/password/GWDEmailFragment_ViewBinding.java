/*
 * Binds two labels of an email-step fragment. Clicks on both the back view and the tv_next view go
 * to the same onClickBack handler, which receives the clicked view. No target reference is kept,
 * and unbind does nothing.
 */
package com.gallavan.app.mine.ui.password;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.gallavan.app.mine.R;

import binding.ClickAction;
import binding.ViewUtils;

public class GWDEmailFragment_ViewBinding implements Unbinder {

    @UiThread
    public GWDEmailFragment_ViewBinding(final GWDEmailFragment target, View source) {
        target.tvTip = ViewUtils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        target.tvNickName = ViewUtils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickName'", TextView.class);
        // Each listener forwards its view argument p0, so onClickBack receives either the back
        // view or the tv_next view and can tell them apart only by that argument.
        View view = ViewUtils.findRequiredView(source, R.id.back, "method 'onClickBack'");
        view.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClickBack(p0);
            }
        });
        view = ViewUtils.findRequiredView(source, R.id.tv_next, "method 'onClickBack'");
        view.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClickBack(p0);
            }
        });
    }

    @Override
    public void unbind() {
    }
}

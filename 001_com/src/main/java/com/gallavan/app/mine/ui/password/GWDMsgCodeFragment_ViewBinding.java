/*
 * Binds a message-code fragment. The GWDMsgCodeView goes into a field, the next button is stored
 * as btnNext with an onClickSure listener, and a back view is routed to onClickBack. unbind nulls
 * the two fields once; later calls return early because the target is cleared first.
 */
package com.gallavan.app.mine.ui.password;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.gallavan.app.mine.R;
import com.gallavan.app.mine.widget.GWDMsgCodeView;

import binding.ClickAction;
import binding.ViewUtils;

public class GWDMsgCodeFragment_ViewBinding implements Unbinder {
    private GWDMsgCodeFragment target;

    @UiThread
    public GWDMsgCodeFragment_ViewBinding(final GWDMsgCodeFragment target, View source) {
        this.target = target;
        target.gwdMsgCodeView = ViewUtils.findRequiredViewAsType(source, R.id.gwd_msg_code_view, "field 'gwdMsgCodeView'", GWDMsgCodeView.class);
        // tv_next is stored as btnNext, and clicking it calls onClickSure.
        View view = ViewUtils.findRequiredView(source, R.id.tv_next, "field 'btnNext' and method 'onClickSure'");
        target.btnNext = ViewUtils.castView(view, R.id.tv_next, "field 'btnNext'", TextView.class);
        view.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClickSure();
            }
        });
        // back gets a handler but no field or kept reference, so unbind does not remove its
        // listener.
        view = ViewUtils.findRequiredView(source, R.id.back, "method 'onClickBack'");
        view.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
    }

    @Override
    @UiThread
    public void unbind() {
        GWDMsgCodeFragment target = this.target;
        if (target == null) return;
        this.target = null;
        target.gwdMsgCodeView = null;
        target.btnNext = null;
    }
}

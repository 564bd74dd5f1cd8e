/*
 * Binds the views of a forgot-password home fragment and wires clicks on three views to its
 * handlers: the subtitle, the next button and a back view. A text input, a RecyclerView and a tip
 * label are bound as fields only. unbind nulls the five fields and returns quietly if called
 * again. The listeners stay on the views, and each ClickAction captures the fragment.
 */
package com.gallavan.app.mine.ui.password;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.gallavan.app.mine.R;

import binding.ClickAction;
import binding.ViewUtils;

public class ForgetPwdHomeFragment_ViewBinding implements Unbinder {
    private ForgetPwdHomeFragment target;

    @UiThread
    public ForgetPwdHomeFragment_ViewBinding(final ForgetPwdHomeFragment target, View source) {
        this.target = target;
        // One lookup of gwd_sub_title is stored as subTitle and also given the onClickSubTitle
        // listener.
        View view = ViewUtils.findRequiredView(source, R.id.gwd_sub_title, "field 'subTitle' and method 'onClickSubTitle'");
        target.subTitle = ViewUtils.castView(view, R.id.gwd_sub_title, "field 'subTitle'", TextView.class);
        view.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClickSubTitle();
            }
        });
        target.etContent = ViewUtils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        // The RecyclerView under the recycler_view id is stored as mEmailTipView.
        target.mEmailTipView = ViewUtils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mEmailTipView'", RecyclerView.class);
        target.tvTip = ViewUtils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        view = ViewUtils.findRequiredView(source, R.id.tv_next, "field 'tvNextBtn' and method 'onClickNextBtn'");
        target.tvNextBtn = ViewUtils.castView(view, R.id.tv_next, "field 'tvNextBtn'", TextView.class);
        view.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClickNextBtn();
            }
        });
        // back gets only a handler and no field, so no reference to it is kept.
        view = ViewUtils.findRequiredView(source, R.id.back, "method 'onClickBack'");
        view.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
    }

    @Override
    public void unbind() {
        ForgetPwdHomeFragment target = this.target;
        // A null target means unbind already ran; this binding returns here instead of throwing as
        // the scan-code login binding does.
        if (target == null) return;
        this.target = null;
        target.subTitle = null;
        target.etContent = null;
        target.mEmailTipView = null;
        target.tvTip = null;
        target.tvNextBtn = null;
    }
}

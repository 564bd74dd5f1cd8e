/*
 * Wires GWDBindPhoneActivity's fields and click handlers to views under the given source view,
 * using a single lookup for any view that is both a field and a click target. Every lookup is a
 * required one, so a missing view throws during binding. unbind is empty and leaves fields and
 * listeners in place.
 */
package com.gallavan.app.mine.ui.person;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallavan.app.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GWDBindPhoneActivity_ViewBinding implements Unbinder {

    @UiThread
    public GWDBindPhoneActivity_ViewBinding(GWDBindPhoneActivity target, View source) {
        target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar,"field 'appBar'", ViewGroup.class );
        target.stepOneLayout = Utils.findRequiredViewAsType(source, R.id.step_one_layout,"field 'stepOneLayout'", ViewGroup.class );
        target.stepTwoLayout = Utils.findRequiredViewAsType(source, R.id.step_two_layout,"field 'stepTwoLayout'", ViewGroup.class );
        target.tip = Utils.findRequiredViewAsType(source, R.id.tip,"field 'tip'", TextView.class );
        // The get-code view is found once, cast into tvGetCode, then given a listener. The clicked
        // view is passed on because onClickGetCode takes a View.
        View view = Utils.findRequiredView(source, R.id.get_code,"field 'tvGetCode' and method 'onClickGetCode'");
        target.tvGetCode = Utils.castView(view, R.id.get_code,"field 'tvGetCode'", TextView.class );
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickGetCode(v);
            }
        });
        target.etMsgCode = Utils.findRequiredViewAsType(source, R.id.et_msg_code,"field 'etMsgCode'", EditText.class );
        target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num,"field 'etPhoneNum'", EditText.class );
        target.tvErrorTip = Utils.findRequiredViewAsType(source, R.id.error_tip,"field 'tvErrorTip'", TextView.class );
        view = Utils.findRequiredView(source, R.id.next_btn,"field 'btnNext' and method 'onClickNextBtn'");
        target.btnNext = Utils.castView(view, R.id.next_btn,"field 'btnNext'", TextView.class );
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNextBtn();
            }
        });
        // root is bound as a ConstraintLayout. onCreate adds the loading overlay to it after
        // binding, so this lookup has to succeed first.
        target.root = Utils.findRequiredViewAsType(source, R.id.root,"field 'root'", ConstraintLayout.class );
        // The back button has no field and only gets a listener calling onClickBack, which
        // finishes the activity.
        view = Utils.findRequiredView(source, R.id.back,"method 'onClickBack'");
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

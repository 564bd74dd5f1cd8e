/*
 * Wires BindedPhoneActivity's fields and click handlers to views found under the given source
 * view. A view that is both a field and a click target is looked up once, cast into the field,
 * then given a listener; back and update_phone only get listeners. unbind is empty, so fields and
 * listeners stay in place.
 */
package com.gallavan.app.mine.ui.person;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.gallavan.app.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BindedPhoneActivity_ViewBinding implements Unbinder {

    @UiThread
    public BindedPhoneActivity_ViewBinding(BindedPhoneActivity target, View source) {
        target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar,"field 'appBar'", ViewGroup.class );
        target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num,"field 'tvPhoneNum'", TextView.class );
        target.setpOneLayout = Utils.findRequiredViewAsType(source, R.id.step_one_layout,"field 'setpOneLayout'", ViewGroup.class );
        target.stepTwoLayout = Utils.findRequiredViewAsType(source, R.id.step_two_layout,"field 'stepTwoLayout'", ViewGroup.class );
        target.title = Utils.findRequiredViewAsType(source, R.id.title,"field 'title'", TextView.class );
        // Looked up once and reused: the same view is cast into tvGetCode and then given the click
        // listener that calls onClickGetCode.
        View view = Utils.findRequiredView(source, R.id.get_code,"field 'tvGetCode' and method 'onClickGetCode'");
        target.tvGetCode = Utils.castView(view, R.id.get_code,"field 'tvGetCode'", TextView.class );
        // ButterKnife's debouncing listener ignores repeat clicks until it re-arms on a later
        // main-thread pass.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickGetCode();
            }
        });
        target.etMsgCode = Utils.findRequiredViewAsType(source, R.id.et_msg_code,"field 'etMsgCode'", EditText.class );
        target.tvErrorTip = Utils.findRequiredViewAsType(source, R.id.error_tip,"field 'tvErrorTip'", TextView.class );
        view = Utils.findRequiredView(source, R.id.next_btn,"field 'btnNext' and method 'onClickNextBtn'");
        target.btnNext = Utils.castView(view, R.id.next_btn,"field 'btnNext'", TextView.class );
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNextBtn();
            }
        });
        // The back and update buttons have no fields, so these lookups only attach listeners that
        // call onClickBack and onClickUpdatePhone.
        view = Utils.findRequiredView(source, R.id.back,"method 'onClickBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.update_phone,"method 'onClickUpdatePhone'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickUpdatePhone();
            }
        });
    }

    @Override
    public void unbind() {
    }
}

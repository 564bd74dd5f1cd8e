package com.gallavan.app.mine.ui.person;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BindedPhoneActivity_ViewBinding implements Unbinder {

    /**
     * Binds fields and click handlers. A view that carries both a field and a click method is
     * looked up once and used for both.
     */
    @UiThread
    public BindedPhoneActivity_ViewBinding(BindedPhoneActivity target, View source) {
        target.appBar = Utils.c(source, 2131230839,"field 'appBar'", ViewGroup.class );
        target.tvPhoneNum = Utils.c(source, 2131231660,"field 'tvPhoneNum'", TextView.class );
        target.setpOneLayout = Utils.c(source, 2131231932,"field 'setpOneLayout'", ViewGroup.class );
        target.stepTwoLayout = Utils.c(source, 2131231933,"field 'stepTwoLayout'", ViewGroup.class );
        target.title = Utils.c(source, R.id.title,"field 'title'", TextView.class );
        View view = Utils.findRequiredView(source, 2131231254,"field 'tvGetCode' and method 'onClickGetCode'");
        target.tvGetCode = Utils.a(view, 2131231254,"field 'tvGetCode'", TextView.class );
        // DebouncingOnClickListener collapses rapid repeated taps, so one burst does not run the
        // handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickGetCode();
            }
        });
        target.etMsgCode = Utils.c(source, 2131231198,"field 'etMsgCode'", EditText.class );
        target.tvErrorTip = Utils.c(source, 2131231195,"field 'tvErrorTip'", TextView.class );
        view = Utils.findRequiredView(source, 2131231576,"field 'btnNext' and method 'onClickNextBtn'");
        target.btnNext = Utils.a(view, 2131231576,"field 'btnNext'", TextView.class );
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNextBtn();
            }
        });
        // The back and update views have no field; only their click handlers are bound.
        view = Utils.findRequiredView(source, 2131230862,"method 'onClickBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
        view = Utils.findRequiredView(source, 2131232127,"method 'onClickUpdatePhone'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickUpdatePhone();
            }
        });
    }
}

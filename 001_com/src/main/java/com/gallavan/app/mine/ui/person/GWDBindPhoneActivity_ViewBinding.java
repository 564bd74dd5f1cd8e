package com.gallavan.app.mine.ui.person;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GWDBindPhoneActivity_ViewBinding implements Unbinder {

    /**
     * Binds fields and click handlers. tvGetCode and btnNext are found once and used for both
     * their field and their listener.
     */
    @UiThread
    public GWDBindPhoneActivity_ViewBinding(GWDBindPhoneActivity target, View source) {
        target.appBar = Utils.c(source, 2131230839,"field 'appBar'", ViewGroup.class );
        target.stepOneLayout = Utils.c(source, 2131231932,"field 'stepOneLayout'", ViewGroup.class );
        target.stepTwoLayout = Utils.c(source, 2131231933,"field 'stepTwoLayout'", ViewGroup.class );
        target.tip = Utils.c(source, 2131232019,"field 'tip'", TextView.class );
        View view = Utils.findRequiredView(source, 2131231254,"field 'tvGetCode' and method 'onClickGetCode'");
        target.tvGetCode = Utils.a(view, 2131231254,"field 'tvGetCode'", TextView.class );
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed on because onClickGetCode takes a View.
                target.onClickGetCode(v);
            }
        });
        target.etMsgCode = Utils.c(source, 2131231198,"field 'etMsgCode'", EditText.class );
        target.etPhoneNum = Utils.c(source, 2131231660,"field 'etPhoneNum'", EditText.class );
        target.tvErrorTip = Utils.c(source, 2131231195,"field 'tvErrorTip'", TextView.class );
        view = Utils.findRequiredView(source, 2131231576,"field 'btnNext' and method 'onClickNextBtn'");
        target.btnNext = Utils.a(view, 2131231576,"field 'btnNext'", TextView.class );
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNextBtn();
            }
        });
        // root is bound here, before onCreate adds the loading overlay to it.
        target.root = Utils.c(source, 2131231811,"field 'root'", ConstraintLayout.class );
        // The back view has no field; only its click handler is bound, with the same debouncing
        // listener.
        view = Utils.findRequiredView(source, 2131230862,"method 'onClickBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
    }
}

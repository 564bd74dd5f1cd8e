/*
 * Connects HomeFragment's view fields and click handlers to an inflated layout. The constructor
 * finds each required view in source by id, casts it to the field's type and stores it on the
 * fragment. For the sub title, next button and back views it also installs a
 * DebouncingOnClickListener that calls the matching fragment method. Those three views are kept
 * here so that unbind can detach their listeners, and unbind may run only once.
 */
package com.gallavan.app.mine.ui.password;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.R;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    private View viewSubTitle;
    private View viewNextBtn;
    private View viewBack;

    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        // The description strings name the field and method involved; Utils puts them in the
        // exception it raises when a view is missing or has the wrong type.
        view = Utils.findRequiredView(source, R.id.sub_title, "field 'subTitle' and method 'onClickSubTitle'");
        target.subTitle = Utils.castView(view, R.id.sub_title, "field 'subTitle'", TextView.class);
        viewSubTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSubTitle();
            }
        });
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        target.mEmailTipView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mEmailTipView'", RecyclerView.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tvTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.next_btn, "field 'tvNextBtn' and method 'onClickNextBtn'");
        target.tvNextBtn = Utils.castView(view, R.id.next_btn, "field 'tvNextBtn'", TextView.class);
        viewNextBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNextBtn();
            }
        });
        // The back view has no fragment field, only a click handler, so it is held only in
        // viewBack.
        view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // Clearing target first makes a second unbind fail with IllegalStateException. The
        // fragment's view fields are then nulled, which is why HomeFragment.getContent returns
        // null afterwards.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.subTitle = null;
        target.etContent = null;
        target.mEmailTipView = null;
        target.tvTip = null;
        target.tvNextBtn = null;

        viewSubTitle.setOnClickListener(null);
        viewSubTitle = null;
        viewNextBtn.setOnClickListener(null);
        viewNextBtn = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}

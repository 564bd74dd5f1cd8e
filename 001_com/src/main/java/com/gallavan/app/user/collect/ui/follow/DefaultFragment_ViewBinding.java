/*
 * Extends the list fragment's binding with DefaultFragment's own views: the empty-state view,
 * which is stored into the fragment, plus the look, select-all, select-all-enabled and delete tap
 * targets. Each view reference is kept here so unbind() can detach its listener and drop it, after
 * which the parent binding's unbind runs. unbind() may run only once, because the target is
 * cleared first and a second call then throws.
 */
package com.gallavan.app.user.collect.ui.follow;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.user.R;

public class DefaultFragment_ViewBinding extends FollowProductListFragment_ViewBinding {
    private DefaultFragment target;

    private View viewLook;

    private View viewCbAll;

    private View viewCbAllStk;

    private View viewDeleted;

    @UiThread
    public DefaultFragment_ViewBinding(final DefaultFragment fragment, View source) {
        // The parent binding runs first and fills the inherited fields that this fragment's
        // handlers use.
        super(fragment, source);
        this.target = fragment;
        
        // mDefaultEmpty is both a fragment field and a tap target wired to onClickEmpty.
        fragment.mDefaultEmpty = Utils.findRequiredView(source, R.id.default_empty, "field 'mDefaultEmpty' and method 'onClickEmpty'");
        fragment.mDefaultEmpty.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickEmpty();
            }
        });
        (viewLook = Utils.findRequiredView(source, R.id.look, "method 'onClickLook'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        fragment.onClickLook();
                    }
                });
        (viewCbAll = Utils.findRequiredView(source, R.id.cb_all, "method 'onClickCBAll'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        fragment.onClickCBAll();
                    }
                });
        (viewCbAllStk = Utils.findRequiredView(source, R.id.cb_all_stk, "method 'onClickCBAllStk'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        fragment.onClickCBAllStk();
                    }
                });
        (viewDeleted = Utils.findRequiredView(source, R.id.deleted, "method 'onClickDelete'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        fragment.onClickDelete();
                    }
                });
    }

    @Override
    public void unbind() {
        DefaultFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each listener is removed before its reference is dropped, so released views no longer
        // call into the fragment.
        target.mDefaultEmpty.setOnClickListener(null);
        target.mDefaultEmpty = null;
        viewLook.setOnClickListener(null);
        viewLook = null;
        viewCbAll.setOnClickListener(null);
        viewCbAll = null;
        viewCbAllStk.setOnClickListener(null);
        viewCbAllStk = null;
        viewDeleted.setOnClickListener(null);
        viewDeleted = null;

        // The parent cleanup runs last, after this class has released its own views.
        super.unbind();
    }

}

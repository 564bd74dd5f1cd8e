package com.gallavan.app.user.collect.ui.follow;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.user.R;

/**
 * The superclass binds the inherited fields first, then this class binds the default tab's own
 * views. All of these ids are required in the layout.
 */
public class DefaultFragment_ViewBinding extends FollowProductListFragment_ViewBinding {

    @UiThread
    public DefaultFragment_ViewBinding(final DefaultFragment fragment, View source) {
        super(fragment, source);
        
        // The same view is both a field and a click target. Attaching a listener also makes it
        // clickable.
        fragment.mDefaultEmpty = Utils.findRequiredView(source, R.id.default_empty, "field 'mDefaultEmpty' and method 'onClickEmpty'");
        fragment.mDefaultEmpty.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickEmpty();
            }
        });
        Utils.findRequiredView(source, R.id.look, "method 'onClickLook'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        fragment.onClickLook();
                    }
                });
        // The two select-all checkboxes. Each handler toggles its own state and then syncs the
        // other.
        Utils.findRequiredView(source, R.id.cb_all, "method 'onClickCBAll'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        fragment.onClickCBAll();
                    }
                });
        Utils.findRequiredView(source, R.id.cb_all_stk, "method 'onClickCBAllStk'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        fragment.onClickCBAllStk();
                    }
                });
        // The delete button. onClickDelete chooses the removal call from the current selection
        // state.
        Utils.findRequiredView(source, R.id.deleted, "method 'onClickDelete'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        fragment.onClickDelete();
                    }
                });
    }

}

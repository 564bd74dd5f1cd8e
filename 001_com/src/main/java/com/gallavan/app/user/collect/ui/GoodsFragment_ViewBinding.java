/*
 * Connects GoodsFragment's annotated view fields and click handlers to the views of its layout,
 * and undoes that in unbind. Each clickable view is also kept in a field of its own, so unbind can
 * remove its listener after the fragment's fields are cleared. Every listener is a
 * DebouncingOnClickListener, which drops rapid repeat clicks before they reach the fragment.
 */
package com.gallavan.app.user.collect.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.user.R;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.GWDViewPager;
import com.gallavan.core.view.filterview.GWDTabLayout;

public class GoodsFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, so a second unbind call returns early.
     */
    private GoodsFragment target;

    private View viewCategoryLayout;

    private View viewCategory;

    private View viewManagement;

    private View viewBtnReset;

    private View viewBtnSubmit;

    @UiThread
    public GoodsFragment_ViewBinding(final GoodsFragment target, View source) {
        this.target = target;
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", GWDTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.goods_view_pager, "field 'mViewPager'", GWDViewPager.class);
        View view;
        // category_layout is both a plain View field and a click target, so one lookup serves
        // both.
        view = Utils.findRequiredView(source, R.id.category_layout, "field 'mCategoryLayout' and method 'onClickCategoryLayout'");
        target.mCategoryLayout = view;
        viewCategoryLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCategoryLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.category, "field 'mTVAllCategory' and method 'onClickAllCategory'");
        // castView checks the found view's type before assigning it to the TextView field.
        target.mTVAllCategory = Utils.castView(view, R.id.category, "field 'mTVAllCategory'", TextView.class);
        viewCategory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAllCategory();
            }
        });
        target.mCategoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.catgeory_recycler_view, "field 'mCategoryRecyclerView'", GWDRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.management, "field 'mTVManagement' and method 'onClickManagement'");
        target.mTVManagement = Utils.castView(view, R.id.management, "field 'mTVManagement'", TextView.class);
        viewManagement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickManagement();
            }
        });
        // The reset and submit buttons are bound only for their clicks and are not kept as fragment fields.
        (viewBtnReset = Utils.findRequiredView(source, R.id.btn_reset, "method 'onClickReset'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickReset();
            }
        });
        (viewBtnSubmit = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClickSubmit'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSubmit();
            }
        });
    }

    /**
     * Clears the fragment's view fields and removes the click listeners set at bind time.
     */
    @Override
    public void unbind() {
        GoodsFragment target = this.target;
        if (target == null) {
            return;
        }
        // Clearing target first makes any later unbind call a no-op.
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
        target.mCategoryLayout = null;
        target.mTVAllCategory = null;
        target.mCategoryRecyclerView = null;
        target.mTVManagement = null;

        // Listeners are removed through the views kept at bind time, since the fragment's fields
        // have already been cleared and the reset and submit buttons have no fields at all.
        viewCategoryLayout.setOnClickListener(null);
        viewCategoryLayout = null;
        viewCategory.setOnClickListener(null);
        viewCategory = null;
        viewManagement.setOnClickListener(null);
        viewManagement = null;
        viewBtnReset.setOnClickListener(null);
        viewBtnReset = null;
        viewBtnSubmit.setOnClickListener(null);
        viewBtnSubmit = null;
    }

}

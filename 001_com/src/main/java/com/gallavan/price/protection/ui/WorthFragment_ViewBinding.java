/*
 * Connects WorthFragment's view fields and click handlers to its layout and later disconnects
 * them. The constructor looks up each view by id, assigns 17 fields on the fragment, and attaches
 * debounced listeners that call eight of its click methods. The eight views that carry listeners
 * are also kept in this object's own fields. unbind reverses all of this: it nulls every fragment
 * field and removes and drops each listener. The constructor must run before unbind, which relies
 * on the stored views being set.
 */
package com.gallavan.price.protection.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.core.view.GWDAppBarLayout;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.blurview.ShapeBlurView;
import com.gallavan.price.protection.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

@SuppressWarnings("all")
public class WorthFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment. The first unbind sets it to null, so any later unbind returns at once.
     */
    private WorthFragment target;

    /**
     * Kept only so unbind can remove this view's listener; the same holds for the seven view
     * fields below.
     */
    private View viewCbAll;

    private View viewCbAllOut;

    private View viewEmptyLayout;

    private View viewEdit;

    private View viewDelete;

    private View viewSyncJdOrder;

    private View viewSyncJdWorth;

    private View viewAddOrder;

    @UiThread
    public WorthFragment_ViewBinding(final WorthFragment target, View source) {
        this.target = target;
        View view;
        // Each required lookup throws if the id is missing from the layout, and the typed variants
        // also throw when the view is not of the given class. The quoted text names the field or
        // method in that error.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", GWDRecyclerView.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mEditLayout = Utils.findRequiredView(source, R.id.edit_layout, "field 'mEditLayout'");
        // cb_all is both a field and a click target. It is fetched once as a plain View, kept for
        // unbind, then cast to CheckBox for the field.
        view = Utils.findRequiredView(source, R.id.cb_all, "field 'mCBAll' and method 'onClickCheckBoxAll'");
        viewCbAll = view;
        target.mCBAll = Utils.castView(view, R.id.cb_all, "field 'mCBAll'", CheckBox.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCheckBoxAll();
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_all_out, "field 'mCBAllOut' and method 'onClickCheckBoxAllOut'");
        viewCbAllOut = view;
        target.mCBAllOut = Utils.castView(view, R.id.cb_all_out, "field 'mCBAllOut'", CheckBox.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCheckBoxAllOut();
            }
        });
        // The empty layout is assigned as a plain View, so it needs no cast; tapping it calls
        // onClickEmpty.
        view = Utils.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout' and method 'onClickEmpty'");
        viewEmptyLayout = view;
        target.mEmptyLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEmpty();
            }
        });
        target.mTVEmptyLabel = Utils.findRequiredViewAsType(source, R.id.empty_label, "field 'mTVEmptyLabel'", TextView.class);
        target.mStatePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'mStatePageView'", StatePageView.class);
        view = Utils.findRequiredView(source, R.id.edit, "field 'mTVEdit' and method 'onClickEdit'");
        viewEdit = view;
        target.mTVEdit = Utils.castView(view, R.id.edit, "field 'mTVEdit'", GWDTextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEdit();
            }
        });
        view = Utils.findRequiredView(source, R.id.delete, "field 'mTVDelete' and method 'onClickDelete'");
        viewDelete = view;
        target.mTVDelete = Utils.castView(view, R.id.delete, "field 'mTVDelete'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDelete();
            }
        });
        // mAppBar, mTabLayout and mTabParentLayut are bound as ViewGroup, so any layout container
        // with these ids passes the type check.
        target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", ViewGroup.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", GWDAppBarLayout.class);
        target.mTopImage = Utils.findRequiredViewAsType(source, R.id.worth_top_image, "field 'mTopImage'", ImageView.class);
        target.mBlurView = Utils.findRequiredViewAsType(source, R.id.blurview, "field 'mBlurView'", ShapeBlurView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", ViewGroup.class);
        target.mTabParentLayut = Utils.findRequiredViewAsType(source, R.id.tab_parent_layout, "field 'mTabParentLayut'", ViewGroup.class);
        target.mTVNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTVNum'", TextView.class);
        // The sync-order, sync-worth and add-order buttons only carry listeners and set no
        // fragment field. Their views are kept here solely for unbind.
        view = Utils.findRequiredView(source, R.id.sync_jd_order, "method 'onClickSyncJDOrder'");
        viewSyncJdOrder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSyncJDOrder();
            }
        });
        view = Utils.findRequiredView(source, R.id.sync_jd_worth, "method 'onClickSyncJDWorth'");
        viewSyncJdWorth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSyncJDWorth();
            }
        });
        view = Utils.findRequiredView(source, R.id.add_order, "method 'onClickAddOrder'");
        viewAddOrder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAddOrder();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read into a local and cleared first. The early return then turns a second
        // call into a no-op instead of a null dereference on the already cleared view fields.
        WorthFragment target = this.target;
        if (target == null) return;
        this.target = null;

        // Clears all 17 view fields on the fragment, so it keeps no references to these views.
        target.mRecyclerView = null;
        target.mSmartRefreshLayout = null;
        target.mEditLayout = null;
        target.mCBAll = null;
        target.mCBAllOut = null;
        target.mEmptyLayout = null;
        target.mTVEmptyLabel = null;
        target.mStatePageView = null;
        target.mTVEdit = null;
        target.mTVDelete = null;
        target.mAppBar = null;
        target.mAppBarLayout = null;
        target.mTopImage = null;
        target.mBlurView = null;
        target.mTabLayout = null;
        target.mTabParentLayut = null;
        target.mTVNum = null;

        // Each listener is removed before its reference is dropped, so a view that outlives this
        // binding no longer calls back into the fragment.
        viewCbAll.setOnClickListener(null);
        viewCbAll = null;
        viewCbAllOut.setOnClickListener(null);
        viewCbAllOut = null;
        viewEmptyLayout.setOnClickListener(null);
        viewEmptyLayout = null;
        viewEdit.setOnClickListener(null);
        viewEdit = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewSyncJdOrder.setOnClickListener(null);
        viewSyncJdOrder = null;
        viewSyncJdWorth.setOnClickListener(null);
        viewSyncJdWorth = null;
        viewAddOrder.setOnClickListener(null);
        viewAddOrder = null;
    }
}

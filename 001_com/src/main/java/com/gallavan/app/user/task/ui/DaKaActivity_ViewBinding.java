/*
 * Looks up the activity's views in the given root view, stores them in the activity's fields, and
 * wires click handlers to the activity's onClick methods, using Butterknife's helper utilities.
 * All of this happens once, in the constructor, so the target's fields are only usable after it
 * returns. Every lookup is required. A missing id makes Butterknife fail with an error that quotes
 * the description string passed with it. Six views get click handlers, and two of them (back and
 * detail_info) are bound for clicks only, with no field.
 */
package com.gallavan.app.user.task.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.user.R;
import com.gallavan.core.view.BottomTaskLoginView;
import com.gallavan.core.view.CheckView;
import com.gallavan.core.view.GWDBannerView;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.StatePageView;

public class DaKaActivity_ViewBinding implements Unbinder {
    @UiThread
    public DaKaActivity_ViewBinding(final DaKaActivity target, View source) {
        target.mAppBar = Utils.findRequiredView(source, R.id.appbar, "field 'mAppBar'");
        target.checkView = Utils.findRequiredViewAsType(source, R.id.checkView, "field 'checkView'", CheckView.class);
        target.mTaskList = Utils.findRequiredViewAsType(source, R.id.task_list, "field 'mTaskList'", GWDRecyclerView.class);
        target.dateRecyclerView = Utils.findRequiredViewAsType(source, R.id.date_recycler_view, "field 'dateRecyclerView'", GWDRecyclerView.class);
        target.mTopBackground = Utils.findRequiredView(source, R.id.top_background, "field 'mTopBackground'");
        target.mTotalCount = Utils.findRequiredViewAsType(source, R.id.internal_count, "field 'mTotalCount'", TextView.class);
        // One lookup serves both the field and the click handler, so the description names both.
        // castView then checks that this same view is a TextView before storing it.
        View dakaView = Utils.findRequiredView(source, R.id.tv_daka, "field 'tvDaKaSubmit' and method 'onClickDaKa'");
        target.tvDaKaSubmit = Utils.castView(dakaView, R.id.tv_daka, "field 'tvDaKaSubmit'", TextView.class);
        // DebouncingOnClickListener drops rapid repeat clicks, so a fast double tap runs
        // onClickDaKa once instead of twice.
        dakaView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDaKa();
            }
        });
        target.statePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'statePageView'", StatePageView.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", GWDBannerView.class);
        View notifyLayoutView = Utils.findRequiredView(source, R.id.daka_notify_layout, "field 'notifyLayout' and method 'onClickNotify'");
        // notifyLayout is stored as a plain View, so no type check is needed here, unlike
        // tvDaKaSubmit and mInternalDetail.
        target.notifyLayout = notifyLayoutView;
        notifyLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNotify();
            }
        });
        target.mActivityRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_recycler_view, "field 'mActivityRecyclerView'", GWDRecyclerView.class);
        target.mBottomTaskLoginView = Utils.findRequiredViewAsType(source, R.id.bottom_task_login_view, "field 'mBottomTaskLoginView'", BottomTaskLoginView.class);
        View loginView = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onClickLogin'");
        target.login = loginView;
        loginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLogin();
            }
        });
        target.mDetailInfoLayout = Utils.findRequiredView(source, R.id.point_detail_info_layout, "field 'mDetailInfoLayout'");
        View internalDetailView = Utils.findRequiredView(source, R.id.internal_detail, "field 'mInternalDetail' and method 'onClickInternalDetail'");
        target.mInternalDetail = Utils.castView(internalDetailView, R.id.internal_detail, "field 'mInternalDetail'", TextView.class);
        internalDetailView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickInternalDetail();
            }
        });
        // Back and detail_info have no matching field, so the found view is only held long enough
        // to attach its listener.
        View backView = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
        View detailInfoView = Utils.findRequiredView(source, R.id.detail_info, "method 'onClickDetailInfo'");
        detailInfoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDetailInfo();
            }
        });
    }

    @Override
    public void unbind() {
    }
}

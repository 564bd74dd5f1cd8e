/*
 * Connects PointActivity to its inflated view tree. The constructor looks up each view by id in
 * source and stores it in the matching field of target. For tappable views it also attaches a
 * ClickListener whose onViewClick calls a no-argument handler on target. All the work happens
 * once, in the constructor, on the UI thread. unbind is empty, so the fields and listeners stay in
 * place after it runs.
 */
package com.gallavan.app.user.task.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.gallavan.app.user.R;
import com.gallavan.core.view.CheckView;
import com.gallavan.core.view.GWDBannerView;
import com.gallavan.core.view.GWDRecyclerView;

import bind.ButterKnifeUtils;
import bind.ClickListener;

public class PointActivity_ViewBinding implements Unbinder {
    @UiThread
    public PointActivity_ViewBinding(final PointActivity target, View source) {
        target.mAppBar = ButterKnifeUtils.requireView(source, R.id.app_bar, "field 'mAppBar'");
        target.mAppBarBg = ButterKnifeUtils.requireView(source, R.id.app_bar_background, "field 'mAppBarBg'");
        target.mTopContentLayout = ButterKnifeUtils.requireView(source, R.id.top_content_layout, "field 'mTopContentLayout'");
        target.mIVTopImage = ButterKnifeUtils.requireViewAs(source, R.id.iv_top_image, "field 'mIVTopImage'", ImageView.class);
        target.mBottomLoginDivider = ButterKnifeUtils.requireView(source, R.id.bottom_login_divider, "field 'mBottomLoginDivider'");
        target.mBottonLoginLayout = ButterKnifeUtils.requireView(source, R.id.bottom_login_layout, "field 'mBottonLoginLayout'");
        target.mComeBackLayout = ButterKnifeUtils.requireView(source, R.id.come_back_layout, "field 'mComeBackLayout'");
        // view is reused for each lookup that needs both a field and a listener, so every listener
        // below goes on the view fetched just before it.
        View view;
        // The plain View is kept for setOnClickListener, and castView gives the typed copy stored
        // in the field, so tv_point_login is looked up only once.
        view = ButterKnifeUtils.requireView(source, R.id.tv_point_login, "field 'mTVPointLogin' and method 'onClickLogin'");
        target.mTVPointLogin = ButterKnifeUtils.castView(view, R.id.tv_point_login, "field 'mTVPointLogin'", TextView.class);
        // The listener gets the tapped view v but ignores it, because every handler on target
        // takes no arguments.
        view.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                target.onClickLogin();
            }
        });
        target.mVPointLayout = ButterKnifeUtils.requireView(source, R.id.point_layout, "field 'mVPointLayout'");
        target.mTVTotalPoint = ButterKnifeUtils.requireViewAs(source, R.id.point_count, "field 'mTVTotalPoint'", TextView.class);
        target.mTVExPoint = ButterKnifeUtils.requireViewAs(source, R.id.tv_ex_point, "field 'mTVExPoint'", TextView.class);
        target.mTVDaKaDays = ButterKnifeUtils.requireViewAs(source, R.id.tv_daka_days, "field 'mTVDaKaDays'", TextView.class);
        target.mDayRecyclerView = ButterKnifeUtils.requireViewAs(source, R.id.date_recycler_view, "field 'mDayRecyclerView'", RecyclerView.class);
        // The view with id cv_remind must be a CheckView or the cast fails. Its tap goes to
        // onClickReminder and does nothing else here.
        view = ButterKnifeUtils.requireView(source, R.id.cv_remind, "field 'mCVReminder' and method 'onClickReminder'");
        target.mCVReminder = ButterKnifeUtils.castView(view, R.id.cv_remind, "field 'mCVReminder'", CheckView.class);
        view.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                target.onClickReminder();
            }
        });
        view = ButterKnifeUtils.requireView(source, R.id.tv_sign, "field 'mTVSign' and method 'onClickSign'");
        target.mTVSign = ButterKnifeUtils.castView(view, R.id.tv_sign, "field 'mTVSign'", TextView.class);
        view.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                target.onClickSign();
            }
        });
        // mProductRecyclerView is typed as GWDRecyclerView, not as a plain RecyclerView like the
        // two lists bound before it.
        target.mAppRecyclerView = ButterKnifeUtils.requireViewAs(source, R.id.app_recycler_view, "field 'mAppRecyclerView'", RecyclerView.class);
        target.mBannerView = ButterKnifeUtils.requireViewAs(source, R.id.banner_view, "field 'mBannerView'", GWDBannerView.class);
        target.mTaskListLayout = ButterKnifeUtils.requireView(source, R.id.task_list_layout, "field 'mTaskListLayout'");
        target.mTaskRecyclerView = ButterKnifeUtils.requireViewAs(source, R.id.task_recycler_view, "field 'mTaskRecyclerView'", RecyclerView.class);
        target.mProductRecyclerView = ButterKnifeUtils.requireViewAs(source, R.id.product_recycler_view, "field 'mProductRecyclerView'", GWDRecyclerView.class);
        target.mAppBarLayout = ButterKnifeUtils.requireViewAs(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mBlankView = ButterKnifeUtils.requireView(source, R.id.blank_view, "field 'mBlankView'");
        target.content = ButterKnifeUtils.requireView(source, R.id.content, "field 'content'");
        target.mCoordinatorlayout = ButterKnifeUtils.requireViewAs(source, R.id.coordinatorlayout, "field 'mCoordinatorlayout'", CoordinatorLayout.class);
        target.mNestedScrollView = ButterKnifeUtils.requireViewAs(source, R.id.nested_scroll_view, "field 'mNestedScrollView'", NestedScrollView.class);
        // From here on, views are looked up only to receive listeners. No field of target keeps
        // them.
        view = ButterKnifeUtils.requireView(source, R.id.tv_limit_ex_pack, "method 'onClickExPackLimit'");
        view.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                target.onClickExPackLimit();
            }
        });
        view = ButterKnifeUtils.requireView(source, R.id.changed, "method 'onClickChanged'");
        view.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                target.onClickChanged();
            }
        });
        view = ButterKnifeUtils.requireView(source, R.id.tv_login, "method 'onClickBottomLogin'");
        view.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                target.onClickBottomLogin();
            }
        });
        view = ButterKnifeUtils.requireView(source, R.id.iv_bottom_layout_close, "method 'onClickBottomLayoutClose'");
        view.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                target.onClickBottomLayoutClose();
            }
        });
        view = ButterKnifeUtils.requireView(source, R.id.point_detail, "method 'onClickTotalPoint'");
        view.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                target.onClickTotalPoint();
            }
        });
        view = ButterKnifeUtils.requireView(source, R.id.rule, "method 'onClickPointRule'");
        view.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                target.onClickPointRule();
            }
        });
        // The ids back and come_back_tab both call onClickBack, so a change to that handler
        // affects both buttons.
        view = ButterKnifeUtils.requireView(source, R.id.back, "method 'onClickBack'");
        view.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                target.onClickBack();
            }
        });
        view = ButterKnifeUtils.requireView(source, R.id.come_back_tab, "method 'onClickBack'");
        view.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                target.onClickBack();
            }
        });
    }

    /**
     * Releases nothing. target keeps every view reference and every listener after this call.
     */
    @Override
    @UiThread
    public void unbind() {
    }
}

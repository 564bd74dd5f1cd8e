/*
 * Binds an AppSettingActivity's view fields and click handlers to views found under a given root
 * view, all in the constructor. Each lookup uses ButterKnife's required-view helpers, which throw
 * if the id is absent, so the layout passed in must contain every id listed here. Clicks go
 * through DebouncingOnClickListener, which filters a repeat click that arrives before the previous
 * one has been handled. After construction the target holds direct references to the views, and
 * the listeners stay attached.
 */
package com.gallavan.app.mine.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.core.view.CheckView;

/**
 * Must be created on the UI thread after the activity's layout exists, since it reads views from
 * source immediately.
 */
public class AppSettingActivity_ViewBinding implements Unbinder {
    @UiThread
    public AppSettingActivity_ViewBinding(final AppSettingActivity target, View source) {
        target.appBar = Utils.findRequiredViewAsType(source, R.id.private_setting_appbar, "field 'appBar'", RelativeLayout.class);
        target.appVersionName = Utils.findRequiredViewAsType(source, R.id.private_setting_app_version_name, "field 'appVersionName'", TextView.class);
        target.subTitle = Utils.findRequiredViewAsType(source, R.id.private_setting_app_sub_title, "field 'subTitle'", TextView.class);
        target.more = Utils.findRequiredViewAsType(source, R.id.private_setting_app_more, "field 'more'", ImageView.class);
        // The logout view is fetched once as a plain View so the same reference can become the
        // typed field and also take the click listener; castView throws if it is not a TextView.
        View view = Utils.findRequiredView(source, R.id.setting_logout, "field 'logout' and method 'onClickLogout'");
        target.logout = Utils.castView(view, R.id.setting_logout, "field 'logout'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLogout(p0);
            }
        });
        target.root = Utils.findRequiredViewAsType(source, R.id.setting_root, "field 'root'", ViewGroup.class);

        target.mCVPersonalized = Utils.findRequiredViewAsType(source, R.id.cv_personalized, "field 'mCVPersonalized'", CheckView.class);
        // Kept as a plain View with no cast, so any view type under this id is accepted.
        target.mPersonalizedReminderLayout = Utils.findRequiredView(source, R.id.personalized_reminder_layout, "field 'mPersonalizedReminderLayout'");
        // The local view variable is reused for each view that needs only a listener; the target
        // has no field for these ids.
        view = Utils.findRequiredView(source, R.id.private_setting_update_layout, "method 'onClickUpdateLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickUpdateLayout(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.private_setting_user_lince, "method 'onClickUserLinces'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickUserLinces(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.private_setting_privacy, "method 'onClickPrivacy'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onClickPrivacy takes no argument, so the clicked view is dropped here, unlike
                // the other handlers.
                target.onClickPrivacy();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_clear_cache, "method 'onClickClearCache'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickClearCache(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.private_setting_appbar_back, "method 'onClickBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack(p0);
            }
        });
    }

    /**
     * unbind does nothing: fields stay set and listeners stay attached, and calling it more than
     * once has no effect.
     */
    @Override
    public void unbind() {
    }
}

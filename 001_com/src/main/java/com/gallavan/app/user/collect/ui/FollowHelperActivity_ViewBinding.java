/*
 * Connects FollowHelperActivity to its layout through ButterKnife. The constructor copies the app
 * bar, view pager and indicator into the activity's fields and puts a debounced click handler on
 * the back view that calls onClickBack. unbind reverses both steps. The constructor must run
 * before unbind, and unbind can run only once.
 */
package com.gallavan.app.user.collect.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.user.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FollowHelperActivity_ViewBinding implements Unbinder {
    private FollowHelperActivity target;

    /**
     * Kept in a field so that unbind can detach the back button's listener after it clears the
     * activity fields.
     */
    private View viewBack;

    @UiThread
    public FollowHelperActivity_ViewBinding(final FollowHelperActivity target, View source) {
        this.target = target;
        // A required lookup fails at bind time when the id is missing from the layout, and the
        // quoted text names the field in the error.
        target.mAppBar = Utils.findRequiredView(source, R.id.app_bar, "field 'mAppBar'");
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
        View view;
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
        FollowHelperActivity target = this.target;
        // A second call throws here instead of returning, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAppBar = null;
        target.mViewPager = null;
        target.mMagicIndicator = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}

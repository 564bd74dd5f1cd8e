/*
 * Binds FastLoginActivity's views by id into its fields and wires the back button to onClickBack,
 * after the superclass binding has filled the base class's own fields.
 */
package com.gallavan.app.user.login;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.user.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FastLoginActivity_ViewBinding extends LoginBaseActivity_ViewBinding {
    @UiThread
    public FastLoginActivity_ViewBinding(FastLoginActivity target, View source) {
        super(target, source);

        View view;
        // Each lookup throws when the view is missing, and the cast fails on a wrong view type, so
        // the layout must contain every one of these ids.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClickBack'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        // The debouncing listener drops repeat taps that arrive before it resets, so a double tap
        // calls onClickBack only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
        target.loginFrameLayout = Utils.findRequiredViewAsType(source, R.id.login_framelayout, "field 'loginFrameLayout'", FrameLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    }
}

package com.gallavan.app.user.collect.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.user.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds the pager, the indicator and the three entry clicks for SyncCarFragment. The lookups are
 * required, so a layout missing any id fails at bind time. Clicks are debounced against rapid
 * repeats.
 */
public class SyncCarFragment_ViewBinding implements Unbinder {
    @UiThread
    public SyncCarFragment_ViewBinding(final SyncCarFragment target, View source) {
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
        View view;
        view = Utils.findRequiredView(source, R.id.into_jd_collect, "method 'onIntoJDCollect'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIntoJDCollect();
            }
        });
        view = Utils.findRequiredView(source, R.id.into_jd_car, "method 'onIntoJDCar'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIntoJDCar();
            }
        });
        view = Utils.findRequiredView(source, R.id.into_by_self, "method 'onClickIntoBySelf'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickIntoBySelf();
            }
        });
    }

    /**
     * Nothing is released here, so the bound fields keep their views.
     */
    @Override
    public void unbind() {
    }

}

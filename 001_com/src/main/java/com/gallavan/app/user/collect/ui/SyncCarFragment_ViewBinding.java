/*
 * Connects SyncCarFragment's pager and indicator fields and its three click handlers to views of
 * the fragment's layout, and detaches them in unbind. The three click targets are kept only in
 * this class, not as fragment fields, so unbind can clear their listeners. Clicks go through
 * DebouncingOnClickListener, which drops rapid repeats.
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

public class SyncCarFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so repeated unbind calls return early.
     */
    private SyncCarFragment target;

    private View viewIntoJdCollect;

    private View viewIntoJdCar;

    private View viewIntoBySelf;

    @UiThread
    public SyncCarFragment_ViewBinding(final SyncCarFragment target, View source) {
        this.target = target;
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
        View view;
        view = Utils.findRequiredView(source, R.id.into_jd_collect, "method 'onIntoJDCollect'");
        viewIntoJdCollect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIntoJDCollect();
            }
        });
        view = Utils.findRequiredView(source, R.id.into_jd_car, "method 'onIntoJDCar'");
        viewIntoJdCar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIntoJDCar();
            }
        });
        view = Utils.findRequiredView(source, R.id.into_by_self, "method 'onClickIntoBySelf'");
        viewIntoBySelf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickIntoBySelf();
            }
        });
    }

    /**
     * Clears the bound fields and the click listeners so the fragment no longer holds its views.
     */
    @Override
    public void unbind() {
        SyncCarFragment target = this.target;
        if (target == null) {
            return;
        }
        // Clearing target first makes any later unbind call return at once.
        this.target = null;

        target.mViewPager = null;
        target.mMagicIndicator = null;

        // The fragment has no fields for these buttons, so their listeners can only be cleared
        // through the references kept here.
        viewIntoJdCollect.setOnClickListener(null);
        viewIntoJdCollect = null;
        viewIntoJdCar.setOnClickListener(null);
        viewIntoJdCar = null;
        viewIntoBySelf.setOnClickListener(null);
        viewIntoBySelf = null;
    }

}

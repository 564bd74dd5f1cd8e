/*
 * Connects GWDBigCouponActivity's annotated fields to their views by id, routes the back view's
 * clicks to onClickBack, and undoes both in unbind.
 */
package com.gallavan.app.home.ui;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.R;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.TabCategoryLayout;

public class GWDBigCouponActivity_ViewBinding implements Unbinder {
    private GWDBigCouponActivity target;

    private View viewBack;

    public GWDBigCouponActivity_ViewBinding(final GWDBigCouponActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from the layout or the view has a different
        // type. The description string names the field or method in that error message.
        target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", RelativeLayout.class);
        target.ivTopBg = Utils.findRequiredViewAsType(source, R.id.top_background, "field 'ivTopBg'", ImageView.class);
        target.tabCategoryLayout = Utils.findRequiredViewAsType(source, R.id.tab_category_layout, "field 'tabCategoryLayout'", TabCategoryLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.statePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'statePageView'", StatePageView.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
        viewBack = view;
        // The debouncing listener drops clicks that follow too quickly after the previous one, so
        // fast repeated taps do not call onClickBack repeatedly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack(v);
            }
        });
    }

    @Override
    public void unbind() {
        GWDBigCouponActivity target = this.target;
        // A second unbind throws, because the target was already cleared by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appBar = null;
        target.ivTopBg = null;
        target.tabCategoryLayout = null;
        target.viewPager = null;
        target.statePageView = null;

        // Removing the listener stops the back view from keeping a reference to the activity
        // through the click callback.
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}

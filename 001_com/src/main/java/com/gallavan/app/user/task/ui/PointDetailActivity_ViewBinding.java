/*
 * Gives PointDetailActivity its app bar, value text, tab list and pager. It also routes taps on
 * the back view to onClickBack. Everything is done in the constructor, and unbind leaves the
 * fields set.
 */
package com.gallavan.app.user.task.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.gallavan.app.user.R;

import bind.ButterKnifeUtils;
import bind.ClickListener;

public class PointDetailActivity_ViewBinding implements Unbinder {
    @UiThread
    public PointDetailActivity_ViewBinding(final PointDetailActivity target, View source) {
        target.appBar = ButterKnifeUtils.requireView(source, R.id.appbar, "field 'appBar'");
        target.mTVValue = ButterKnifeUtils.requireViewAs(source, R.id.value, "field 'mTVValue'", TextView.class);
        // The view with id tab_layout is cast to RecyclerView, so the layout must use a
        // RecyclerView under that id.
        target.mTabRecyclerView = ButterKnifeUtils.requireViewAs(source, R.id.tab_layout, "field 'mTabRecyclerView'", RecyclerView.class);
        target.mViewPager = ButterKnifeUtils.requireViewAs(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        View view;
        view = ButterKnifeUtils.requireView(source, R.id.back, "method 'onClickBack'");
        view.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                target.onClickBack();
            }
        });
    }

    /**
     * Empty: target keeps its views and the back listener after unbinding.
     */
    @Override
    public void unbind() {
    }
}

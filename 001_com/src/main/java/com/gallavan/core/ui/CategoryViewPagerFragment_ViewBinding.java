package com.gallavan.core.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.wg.module_core.R;

import bind.ButterKnifeUtils;

public class CategoryViewPagerFragment_ViewBinding implements Unbinder {
    @UiThread
    public CategoryViewPagerFragment_ViewBinding(CategoryViewPagerFragment target, View source) {
        target.recyclerView = ButterKnifeUtils.requireViewAs(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }
}

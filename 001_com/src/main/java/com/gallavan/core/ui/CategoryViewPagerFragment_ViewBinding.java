/*
 * Binds the recyclerView field of CategoryViewPagerFragment and keeps the fragment so that unbind
 * can clear that field.
 */
package com.gallavan.core.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wg.module_core.R;

public class CategoryViewPagerFragment_ViewBinding implements Unbinder {
    private CategoryViewPagerFragment target;

    @UiThread
    public CategoryViewPagerFragment_ViewBinding(CategoryViewPagerFragment target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing this.target first makes a second unbind throw IllegalStateException.
        // recyclerView is then nulled, so the fragment drops its list.
        CategoryViewPagerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerView = null;
    }
}

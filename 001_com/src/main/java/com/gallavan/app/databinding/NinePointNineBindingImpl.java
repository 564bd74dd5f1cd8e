/*
 * Finds the page's five views by id on the root, keeps two inputs, and applies hasCategories to
 * the views. The setters mark a dirty bit under the lock and request a rebind. executeBindings
 * takes and clears the bits and sets the visibility of the tabs and pager together.
 */
package com.gallavan.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.gallavan.app.R;
import com.gallavan.app.home.vm.NinePointNineViewModel;

/**
 * Dirty bits: 0x1 loadState, 0x2 hasCategories, 0x4 full refresh.
 */
public class NinePointNineBindingImpl extends NinePointNineBinding {
    private long mDirtyFlags = -1L;

    public NinePointNineBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The views come straight from findViewById on the root rather than from binding tags, so
        // no slot array or tag clearing is involved.
        super(bindingComponent, root, 0, root.findViewById(R.id.toolbar), root.findViewById(R.id.header_background),
                root.findViewById(R.id.state_page_view), root.findViewById(R.id.tab_category_layout), root.findViewById(R.id.view_pager));
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setLoadState(@Nullable NinePointNineViewModel.LoadState loadState) {
        this.mLoadState = loadState;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setHasCategories(boolean hasCategories) {
        this.mHasCategories = hasCategories;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The generic setVariable accepts no id, so the inputs can be set only through the typed
        // setters.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x6 is hasCategories (0x2) plus full refresh (0x4). Example: setHasCategories(false)
        // leaves the flags at 0x2, and the tabs and pager both become GONE in one pass, so their
        // visibility always matches.
        if ((dirtyFlags & 0x6L) != 0) {
            int visibility = mHasCategories ? View.VISIBLE : View.GONE;
            tabCategoryLayout.setVisibility(visibility);
            viewPager.setVisibility(visibility);
        }
    }
}

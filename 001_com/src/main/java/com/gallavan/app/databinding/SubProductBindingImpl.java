/*
 * Ties the visibility of the sort list to whether a sort item is present. setSort stores the item,
 * marks its bit, notifies observers and requests a rebind. executeBindings snapshots and clears
 * the bits under the lock, then reads the item once and applies the visibility.
 */
package com.gallavan.app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.BR;
import com.gallavan.app.R;
import com.gallavan.core.model.FilterItem;

/**
 * Dirty bits are 0x1 for sort and 0x2 for a full invalidate. The sort row (slot 1) is shown only
 * while sort is set.
 */
public class SubProductBindingImpl extends SubProductBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 2 is found through R.id.appbar. Slot 0 (the root) and slot 1 (the sort list) come
        // from binding tags.
        sViewsWithIds.put(R.id.appbar, 2);
    }

    // bit flags of pending bindings; -1 marks everything dirty
    private long mDirtyFlags = -1;

    public SubProductBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots cover the root, the sort list and the appbar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludedLayouts, sViewsWithIds));
    }
    private SubProductBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 goes to appbar and slot 1 to sortRecyclerView, matching the parent constructor's
        // parameter order.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[2]
            , (RecyclerView) bindings[1]
            );
        ((View) bindings[0]).setTag(null);
        this.sortRecyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x2, which the 0x3 mask in executeBindings
                // covers.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.sort is accepted, and any other id returns false. A value that is not a
        // FilterItem throws ClassCastException.
        if (BR.sort == variableId) {
            setSort((FilterItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSort(@Nullable FilterItem Sort) {
        this.mSort = Sort;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.sort);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FilterItem sort = mSort;
        // 0 equals View.VISIBLE, but the value is used only after the mask check below has
        // assigned it.
        int sortVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            // sort == null ? GONE : VISIBLE
            sortVisibility = (sort == null) ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        // Example: setSort(null) leaves the flags at 0x1, so both checks pass. sortVisibility
        // becomes GONE and the list is hidden.
        if ((dirtyFlags & 0x3L) != 0) {

            this.sortRecyclerView.setVisibility(sortVisibility);
        }
    }
}

/*
 * The constructor collects the layout's views into an eight-slot array and passes them to
 * CollectionBaseBinding. setEditMode records a value and marks it dirty, and executeBindings,
 * which runs on the next rebind, applies the pending flags to the edit bar's visibility. The flag
 * bits are read and cleared under the object's lock.
 */
package com.gallavan.app.user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gallavan.app.user.BR;
import com.gallavan.app.user.R;
import com.gallavan.app.user.collect.widget.CollectionStatePageView;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.GWDTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CollectionBaseBindingImpl extends CollectionBaseBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Bit 0x1 means edit mode changed and bit 0x2 means everything must be rebound. The field
     * starts with all bits set, so bindings count as pending until the first pass.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array. Slots 0 (the root) and 1 (the edit bar)
        // are found through their binding tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.smartRefreshLayout, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.state_page_view, 4);
        sViewsWithIds.put(R.id.cb_all, 5);
        sViewsWithIds.put(R.id.cb_all_stk, 6);
        sViewsWithIds.put(R.id.deleted, 7);
    }

    public CollectionBaseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private CollectionBaseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (SmartRefreshLayout) bindings[2], (GWDRecyclerView) bindings[3],
                (CollectionStatePageView) bindings[4], (LinearLayout) bindings[1], (GWDTextView) bindings[5],
                (GWDTextView) bindings[6], (GWDTextView) bindings[7]);
        mboundView0 = (ConstraintLayout) bindings[0];
        // The tags that mapBindings used to find these views are cleared once the views are found.
        mboundView0.setTag(null);
        editLayout.setTag(null);
        setRootTag(root);
        // Queues the first pass, so the edit bar takes its initial state, which is hidden while
        // mEditMode is null.
        invalidateAll();
    }

    @Override
    public void setEditMode(@Nullable Boolean editMode) {
        this.mEditMode = editMode;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.editMode);
        super.requestRebind();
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
            // Assigns rather than ORs, but the result is still non-zero, so the next
            // executeBindings applies every binding.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.editMode == variableId) {
            setEditMode((Boolean) variable);
            return true;
        }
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
        // Either bit triggers the update. For example, setEditMode(true) sets 0x1 and the bar
        // becomes VISIBLE, and setEditMode(null) sets it to GONE.
        if ((dirtyFlags & 0x3L) != 0) {
            editLayout.setVisibility(ViewDataBinding.safeUnbox(mEditMode) ? View.VISIBLE : View.GONE);
        }
    }
}

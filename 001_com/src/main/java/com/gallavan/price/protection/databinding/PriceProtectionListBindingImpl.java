/*
 * Puts editMode and checkedAll onto the views of price_protection_list_fragment. Each setter
 * stores its value, sets a dirty bit and requests a rebind. executeBindings takes and clears the
 * bits under a lock and updates only the views whose bits were set. Bit 0x1 is editMode, 0x2 is
 * checkedAll, and 0x4 means everything.
 */
package com.gallavan.price.protection.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.price.protection.BR;
import com.gallavan.price.protection.R;
import com.gallavan.price.protection.ui.PriceProtectionBaseListFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PriceProtectionListBindingImpl extends PriceProtectionListBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Starts with every bit set until invalidateAll in the constructor narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 3 and 4 are views found by id only. Slots 1 and 2, the bottom bar and the
        // check-all text, are found by their tags.
        sViewsWithIds.put(R.id.smartRefreshLayout, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
    }

    public PriceProtectionListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots in all: the root FrameLayout is slot 0, then the four views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private PriceProtectionListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (TextView) bindings[2],
                (SmartRefreshLayout) bindings[3], (GWDRecyclerView) bindings[4]);
        mboundView0 = (FrameLayout) bindings[0];
        mboundView0.setTag(null);
        bottomLayout.setTag(null);
        // The tags served only to find the views during mapping, so they are cleared.
        ivCheckAll.setTag(null);
        setRootTag(root);
        // Makes the first pass set both the bottom bar and the check-all icon before any setter is
        // called.
        invalidateAll();
    }

    @Override
    public void setEditMode(@Nullable Boolean editMode) {
        this.mEditMode = editMode;
        synchronized (this) {
            // Setters may be called from any thread, so the flag changes only while this object is
            // locked.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.editMode);
        super.requestRebind();
    }

    @Override
    public void setCheckedAll(@Nullable Boolean checkedAll) {
        this.mCheckedAll = checkedAll;
        synchronized (this) {
            // Marks only the check-all icon as dirty. The bottom bar is left alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.checkedAll);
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
            // 0x4 falls within both masks used in executeBindings, 0x5 and 0x6, so both views are
            // refreshed.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // A value that is not a Boolean throws ClassCastException. Any other id returns false.
        if (BR.editMode == variableId) {
            setEditMode((Boolean) variable);
        } else if (BR.checkedAll == variableId) {
            setCheckedAll((Boolean) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Neither variable is observable, so field changes never require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Cleared under the lock, so a setter called during binding gets a pass of its own.
            mDirtyFlags = 0;
        }
        // Runs when editMode (0x1) or everything (0x4) is dirty. A null value counts as false, so
        // the bar is hidden with GONE.
        if ((dirtyFlags & 0x5L) != 0) {
            bottomLayout.setVisibility(ViewDataBinding.safeUnbox(mEditMode) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Runs when checkedAll (0x2) or everything (0x4) is dirty. The Boolean is passed on
            // unchanged, null included, and setCheckIcon decides how it is drawn.
            PriceProtectionBaseListFragment.setCheckIcon(ivCheckAll, mCheckedAll);
        }
    }
}

/*
 * Puts checkAllChecked and notifyTipVisible onto the views of price_protection_activity_list. Each
 * setter stores its value, sets a dirty bit and requests a rebind. executeBindings then takes and
 * clears the bits under a lock and updates only the views whose bits were set. Bit 0x1 is
 * checkAllChecked, 0x2 is notifyTipVisible, and 0x4 means everything.
 */
package com.gallavan.price.protection.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.gallavan.price.protection.BR;
import com.gallavan.price.protection.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PriceProtectionActivityListBindingImpl extends PriceProtectionActivityListBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Starts with all bits set. The constructor's invalidateAll then narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Slots 3 and 4 are views found by id that have no binding expression. Slots 1 and 2, the
        // edit text and the tip layout, are found by their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.magic_indicator, 3);
        sViewsWithIds.put(R.id.view_pager, 4);
    }

    public PriceProtectionActivityListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots in all: the root is slot 0, then the four views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private PriceProtectionActivityListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (LinearLayout) bindings[2], (MagicIndicator) bindings[3],
                (ViewPager) bindings[4]);
        mboundView0 = (LinearLayout) bindings[0];
        // The tags were used only to find the views during mapping, so they are cleared.
        mboundView0.setTag(null);
        edit.setTag(null);
        notifyTipLayout.setTag(null);
        setRootTag(root);
        // Makes the first pass of executeBindings apply both values, even before any setter has
        // been called.
        invalidateAll();
    }

    @Override
    public void setCheckAllChecked(@Nullable Boolean checkAllChecked) {
        this.mCheckAllChecked = checkAllChecked;
        synchronized (this) {
            // Setters may be called from any thread, so the flags change only while this object is
            // locked.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.checkAllChecked);
        // Schedules executeBindings instead of updating the view here, so several setters share
        // one pass.
        super.requestRebind();
    }

    @Override
    public void setNotifyTipVisible(@Nullable Boolean notifyTipVisible) {
        this.mNotifyTipVisible = notifyTipVisible;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.notifyTipVisible);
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
        // Casts without checking, so a value that is not a Boolean throws ClassCastException. An
        // unknown id returns false.
        if (BR.checkAllChecked == variableId) {
            setCheckAllChecked((Boolean) variable);
        } else if (BR.notifyTipVisible == variableId) {
            setNotifyTipVisible((Boolean) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Neither variable is observable, so no field change needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and cleared under the lock, so a setter called during binding marks
            // a new pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs when checkAllChecked (0x1) or everything (0x4) is dirty. A null value counts as
        // false and shows "全选".
        if ((dirtyFlags & 0x5L) != 0) {
            edit.setText(ViewDataBinding.safeUnbox(mCheckAllChecked) ? "取消全选" : "全选");
        }
        // Runs when notifyTipVisible (0x2) or everything (0x4) is dirty. A null value hides the
        // tip with GONE.
        if ((dirtyFlags & 0x6L) != 0) {
            notifyTipLayout.setVisibility(ViewDataBinding.safeUnbox(mNotifyTipVisible) ? View.VISIBLE : View.GONE);
        }
    }
}

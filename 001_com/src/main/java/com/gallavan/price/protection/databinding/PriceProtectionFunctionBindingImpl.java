/*
 * Puts editMode onto the edit text of price_protection_function_fragment. setEditMode stores the
 * value, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets 0x2. executeBindings
 * takes and clears the bits under a lock and updates the text when either bit is set.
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

public class PriceProtectionFunctionBindingImpl extends PriceProtectionFunctionBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Starts with every bit set until invalidateAll in the constructor replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 and 3 are views found by id only. Slot 1, the edit text, is found by its tag.
        sViewsWithIds.put(R.id.magic_indicator, 2);
        sViewsWithIds.put(R.id.view_pager, 3);
    }

    public PriceProtectionFunctionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots in all: slot 0 is the root LinearLayout, then the three views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private PriceProtectionFunctionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (MagicIndicator) bindings[2], (ViewPager) bindings[3]);
        mboundView0 = (LinearLayout) bindings[0];
        mboundView0.setTag(null);
        edit.setTag(null);
        setRootTag(root);
        // Makes the first pass set the edit text even before editMode is given.
        invalidateAll();
    }

    @Override
    public void setEditMode(@Nullable Boolean editMode) {
        this.mEditMode = editMode;
        synchronized (this) {
            // Setters may be called from any thread, so the flag is changed only while this object
            // is locked.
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
            // 0x2 falls within the 0x3 mask in executeBindings, so the text is refreshed.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // A value that is not a Boolean throws ClassCastException. Any other id returns false.
        if (BR.editMode == variableId) {
            setEditMode((Boolean) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // editMode is a plain Boolean that nothing observes, so field changes never require a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Cleared under the lock, so an editMode set during binding sets its bit again and
            // gets a pass of its own.
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A null editMode reads as false and shows "编辑".
            edit.setText(ViewDataBinding.safeUnbox(mEditMode) ? "取消" : "编辑");
        }
    }
}

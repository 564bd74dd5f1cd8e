/*
 * Fills a rebate row from a Rebate held in the base class's info field. setInfo stores the rebate,
 * raises bit 0x1 and schedules a rebind. executeBindings copies and clears the flags under the
 * lock. When bit 0x1 or 0x2 is set, it hands the rebate to DetailCouponAdapter.bindRebate.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gallavan.app.detail.BR;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.adapter.delegate.DetailCouponAdapter;

/**
 * A single-variable binding: a Rebate, registered under BR.rebate, drawn into
 * couponText.
 */
public class DetailItemDetailProductRebateBindingImpl extends DetailItemDetailProductRebateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 2 to 6 go to views that have ids but no expressions. Slot 1 is left for
        // couponText, which is found by its layout tag, and slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.detail_product_coupon_outside_layout, 2);
        sViewsWithIds.put(R.id.coupon_divider, 3);
        sViewsWithIds.put(R.id.rebate_link, 4);
        sViewsWithIds.put(R.id.coupon_left_view, 5);
        sViewsWithIds.put(R.id.label, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public DetailItemDetailProductRebateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for seven slots, 0 to 6, matching the indices used above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DetailItemDetailProductRebateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[2]
            , (com.gallavan.core.view.GWDTextView) bindings[6]
            , (com.gallavan.core.view.GWDTextView) bindings[1]
            , (com.gallavan.core.view.GWDTextView) bindings[4]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.couponText.setTag(null);
        setRootTag(root);
        // Leaves the flags at 0x2, so the first pass calls bindRebate with whatever info holds.
        // That is null if setInfo has not run yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwriting with 0x2 drops a pending 0x1. This loses nothing, because 0x2 also
                // passes the 0x3 test in executeBindings.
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
        if (BR.rebate == variableId) {
            setInfo((com.gallavan.app.enty.Rebate) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setInfo(@Nullable com.gallavan.app.enty.Rebate info) {
        this.info = info;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.rebate);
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
            // Reads and zeroes the flags together under the lock, so a setInfo arriving mid-pass
            // raises a bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.gallavan.app.enty.Rebate info = this.info;
        // Both 0x1 from setInfo and 0x2 from invalidateAll pass this mask. With no bits set,
        // nothing is redrawn.
        if ((dirtyFlags & 0x3L) != 0) {
                DetailCouponAdapter.bindRebate(this.couponText, info);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

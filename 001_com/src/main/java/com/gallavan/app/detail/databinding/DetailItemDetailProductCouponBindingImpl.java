/*
 * Sets up data binding for the product coupon item. The constructor maps eight views, clears the
 * root's tag, stores the binding on the root and requests a full rebind. No view receives a bound
 * value, so executeBindings only clears the pending flags under the lock. setVariable accepts only
 * BR.coupon.
 */
package com.gallavan.app.detail.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gallavan.app.detail.R;
import com.gallavan.app.enty.Coupon;
import com.gallavan.core.view.GWDTextView;

import com.gallavan.app.detail.BR;

public class DetailItemDetailProductCouponBindingImpl extends DetailItemDetailProductCouponBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Ids map to slots 1 to 7. Slot 0, the root LinearLayout, is found by its tag and kept in
     * mboundView0.
     */
    @Nullable
    private static final SparseIntArray viewIdToIndex = new SparseIntArray();
    static {
        viewIdToIndex.put(R.id.guideline, 1);
        viewIdToIndex.put(R.id.detail_coupon_left, 2);
        viewIdToIndex.put(R.id.detail_coupon_divider, 3);
        viewIdToIndex.put(R.id.coupon_link, 4);
        viewIdToIndex.put(R.id.coupon_label, 5);
        viewIdToIndex.put(R.id.coupon_price, 6);
        viewIdToIndex.put(R.id.coupon_info, 7);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public DetailItemDetailProductCouponBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewIdToIndex));
    }
    private DetailItemDetailProductCouponBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (GWDTextView) bindings[7]
            , (GWDTextView) bindings[5]
            , (GWDTextView) bindings[4]
            , (GWDTextView) bindings[6]
            , (ImageView) bindings[3]
            , (View) bindings[2]
            , (Guideline) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Set to 0x2, so hasPendingBindings reports work until the next executeBindings
                // runs.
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
        // Returns true for BR.coupon and false for any other id. A value that is not a Coupon
        // fails the cast before setCoupon is called.
        boolean variableSet = true;
        if (BR.coupon == variableId) {
            setCoupon((Coupon) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCoupon(@Nullable Coupon Coupon) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole pass. Afterwards hasPendingBindings returns false until
        // invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x2 before
     * any binding pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

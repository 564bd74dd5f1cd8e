/*
 * Binds a Rebate to a rebate row whose layout maps fourteen views, two of them bound text views.
 * setInfo, or setVariable with BR.rebate, stores the rebate, raises dirty bit 0x1 and schedules a
 * rebind. executeBindings then copies and clears the bits under the lock. Bit 0x1 or 0x2 sends the
 * rebate to primaryText through DetailCouponAdapter.bindRebate. secondaryText gets the currency
 * symbol only when bit 0x2 is set.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gallavan.app.detail.BR;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.adapter.delegate.DetailCouponAdapter;

public class DetailItemDetailProductGallavanRebateBindingImpl extends DetailItemDetailProductGallavanRebateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps views that have an id but no binding expression to their slot in the bindings
        // array, 3 to 13. Slots 1 and 2 are left for the two bound text views, which mapBindings
        // finds by their layout tags. Slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.detail_product_coupon_outside_layout, 3);
        sViewsWithIds.put(R.id.coupon_divider, 4);
        sViewsWithIds.put(R.id.rebate_link, 5);
        sViewsWithIds.put(R.id.coupon_left_view, 6);
        sViewsWithIds.put(R.id.label1, 7);
        sViewsWithIds.put(R.id.ticker_view, 8);
        sViewsWithIds.put(R.id.label, 9);
        sViewsWithIds.put(R.id.point_layout, 10);
        sViewsWithIds.put(R.id.click_iv, 11);
        sViewsWithIds.put(R.id.point_desc, 12);
        sViewsWithIds.put(R.id.go_tv, 13);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public DetailItemDetailProductGallavanRebateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns an array of 14 views, one per slot from 0 to 13. The private
        // constructor casts them and hands them to the base class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private DetailItemDetailProductGallavanRebateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[3]
            , (com.gallavan.core.view.GWDTextView) bindings[13]
            , (com.gallavan.core.view.GWDTextView) bindings[9]
            , (com.gallavan.core.view.GWDTextView) bindings[7]
            , (com.gallavan.core.view.GWDTextView) bindings[12]
            , (android.widget.LinearLayout) bindings[10]
            , (com.gallavan.core.view.GWDTextView) bindings[2]
            , (com.gallavan.core.view.GWDTextView) bindings[5]
            , (com.robinhood.ticker.TickerView) bindings[8]
            , (com.gallavan.core.view.GWDTextView) bindings[1]
            );
        // Clears the tags on the bound views and the root now that the views are mapped.
        this.primaryText.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.secondaryText.setTag(null);
        setRootTag(root);
        // Leaves the flags at 0x2, so the first pass draws both the rebate view and the currency
        // text even if setInfo has not run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops a pending 0x1 bit. No update is lost, because
                // 0x2 alone passes the 0x3 mask that redraws the rebate.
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
        this.mRebate = info;
        synchronized(this) {
            // Bit 0x1 passes the 0x3 test but not the 0x2 test, so a new rebate leaves the
            // currency text alone.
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
            // Copies and zeroes the flags in one locked step, so a setInfo that lands during this
            // pass raises a fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.gallavan.app.enty.Rebate info = this.mRebate;
        // Example: after setInfo the flags are 0x1, and 0x1 & 0x3 is nonzero, so the rebate is
        // redrawn. After invalidateAll they are 0x2, which also passes.
        if ((dirtyFlags & 0x3L) != 0) {
                DetailCouponAdapter.bindRebate(this.primaryText, info);
        }
        if ((dirtyFlags & 0x2L) != 0) {
                // Runs only when bit 0x2 is set, that is after construction or invalidateAll,
                // never after setInfo alone. The text is the symbol followed by one space.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryText, (com.gallavan.core.util.PriceFormatter.currencySymbol()+" "));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

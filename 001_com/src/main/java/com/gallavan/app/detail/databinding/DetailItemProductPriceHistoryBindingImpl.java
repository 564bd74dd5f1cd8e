/*
 * Binds one nullable QWProduct to the chart. setPriceHistory or setVariable stores it and marks
 * bit 0x1, and invalidateAll marks bit 0x2. On the next rebind, executeBindings hands the stored
 * product, null included, to DetailPriceHistoryAdapter.bindPriceHistoryChart.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gallavan.app.detail.BR;
import com.gallavan.app.detail.R;
import com.gallavan.app.enty.QWProduct;

/**
 * Binds a QWProduct to the price-history chart. The divider has no expression.
 */
public class DetailItemProductPriceHistoryBindingImpl extends DetailItemProductPriceHistoryBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The divider goes into slot 2 by id; the chart in slot 1 and the root in slot 0 are the
        // views whose tags the constructor clears.
        sViewsWithIds.put(R.id.divider, 2);
    }

    public DetailItemProductPriceHistoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DetailItemProductPriceHistoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.gallavan.core.view.chart.NewPriceHistoryView) bindings[1]
            , (android.view.View) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.chart.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with 0x2 and requests a rebind. The constructor calls it,
                // so the chart is bound once even before any product is set.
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
        // The accepted id is productData, not a priceHistory id, so callers must pass
        // BR.productData.
        if (BR.productData == variableId) {
            setPriceHistory((QWProduct) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPriceHistory(@Nullable QWProduct PriceHistory) {
        // The chart is not touched here; the update waits for executeBindings.
        this.priceHistory = PriceHistory;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.productData);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock, so a setter running meanwhile re-marks the flags for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Either bit means the chart is rebound with the current product, which may be null.
        if ((dirtyFlags & 0x3L) != 0) {
            com.gallavan.app.detail.adapter.delegate.DetailPriceHistoryAdapter.bindPriceHistoryChart(this.chart, priceHistory);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

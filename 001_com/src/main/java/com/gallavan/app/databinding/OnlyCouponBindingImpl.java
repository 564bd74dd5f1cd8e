/*
 * Finds the title view by id and keeps it in step with the product's title. setProduct marks bit
 * 0x1 and requests a rebind. executeBindings copies the title when that bit or the full-refresh
 * bit is set.
 */
package com.gallavan.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.gallavan.app.R;
import com.gallavan.app.enty.Product;

/**
 * Dirty bits: 0x1 product, 0x2 full refresh.
 */
public class OnlyCouponBindingImpl extends OnlyCouponBinding {
    private long mDirtyFlags = -1L;

    public OnlyCouponBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Only one view is bound, found directly through R.id.title, so no mapBindings slots or
        // tag clearing are involved.
        super(bindingComponent, root, 0, root.findViewById(R.id.title));
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setProduct(@Nullable Product product) {
        this.mProduct = product;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
        if ((dirtyFlags & 0x3L) != 0) {
            // A null product sets null text, which a TextView shows as empty, so clearing the
            // product also clears the title.
            title.setText(mProduct == null ? null : mProduct.getTitle());
        }
    }
}

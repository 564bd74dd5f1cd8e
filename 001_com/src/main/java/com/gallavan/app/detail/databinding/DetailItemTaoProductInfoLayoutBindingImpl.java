/*
 * Concrete binding for the coupon product row. It maps four ids to slots 1 to 4, casts them in the
 * parent's order and marks itself dirty on creation. setProductInfo only stores the product, and
 * setVariable rejects every id, so the product never triggers a rebind. The views keep whatever
 * code writes to them directly.
 */
package com.gallavan.app.detail.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gallavan.app.detail.R;
import com.gallavan.app.enty.TaoCouponProduct;

/**
 * The row's views are found by id; no view has a binding expression, so a rebind only clears the
 * dirty flags.
 */
public class DetailItemTaoProductInfoLayoutBindingImpl extends DetailItemTaoProductInfoLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.price, 2);
        sViewsWithIds.put(R.id.org_price, 3);
        sViewsWithIds.put(R.id.shop_name, 4);
    }

    /**
     * -1 sets every bit. The constructor's invalidateAll replaces this with 0x2 before any pass.
     */
    private long mDirtyFlags = -1L;

    public DetailItemTaoProductInfoLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root and the four ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private DetailItemTaoProductInfoLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // The binding then reports pending work until the first executeBindings clears the flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This stays true from construction until a pass runs, since nothing else sets flags
            // again.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // false for every id, so generic setVariable calls never deliver the product to this
        // binding.
        return false;
    }

    @Override
    public void setProductInfo(@Nullable TaoCouponProduct productInfo) {
        // The product is stored without a dirty bit, a notification or a rebind request.
        this.mProductInfo = productInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}

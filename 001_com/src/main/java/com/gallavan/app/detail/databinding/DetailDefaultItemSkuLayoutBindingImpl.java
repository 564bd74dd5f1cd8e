/*
 * Renders one Sku option as a row. Its name goes in one text view, and valueView shows the
 * option's extra text, or its value when the extra text is empty. setSkuOption, called directly or
 * through setVariable with BR.sku, stores the option and sets a dirty bit, and executeBindings
 * then reads the option's fields and sets both texts. Nothing is observed, so later edits to the
 * option's fields appear only after the option is set again or the binding is invalidated.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gallavan.app.detail.BR;
import com.gallavan.app.detail.R;

public class DetailDefaultItemSkuLayoutBindingImpl extends DetailDefaultItemSkuLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts. Only content_layout is found by id, into slot 3, and
        // slots 0 to 2 come from binding tags.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.content_layout, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.gallavan.core.view.GWDTextView mboundView1;

    public DetailDefaultItemSkuLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DetailDefaultItemSkuLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are zero observed local fields, so onFieldChange never has anything to handle.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (com.gallavan.core.view.GWDTextView) bindings[2]
            );
        // The root row and the name text view are kept privately, and their binding tags are
        // cleared once mapped.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.gallavan.core.view.GWDTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.valueView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit; together with the option bit 0x1 it makes up the 0x3
                // mask used in executeBindings.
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
        // The variable id is BR.sku, not a name matching the setter, and any other id returns
        // false.
        if (BR.sku == variableId) {
            setSkuOption((com.gallavan.app.detail.adapter.delegate.DetailSkuAdapter.SkuItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSkuOption(@Nullable com.gallavan.app.detail.adapter.delegate.DetailSkuAdapter.SkuItem SkuOption) {
        // Sets bit 0x1, notifies listeners of BR.sku, then schedules a rebind.
        this.mSkuOption = SkuOption;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.sku);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String skuOptionName = null;
        // The option is read once, before the lock, so the whole pass works from a single option
        // reference.
        com.gallavan.app.detail.adapter.delegate.DetailSkuAdapter.SkuItem skuOption = mSkuOption;
        java.lang.String skuOptionExtra = null;
        java.lang.String valueTextValue = null;
        java.lang.String textViewAndroidTextEmptySkuOptionExtra = null;
        boolean androidTextEmptySkuOptionExtra = false;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A null option leaves the name and extra text null. TextUtils.isEmpty treats null as
        // empty, so branch bit 0x8 is chosen and valueView is also set to null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (skuOption != null) {
                    skuOptionName = skuOption.name;
                    skuOptionExtra = skuOption.extra;
                }

                androidTextEmptySkuOptionExtra = android.text.TextUtils.isEmpty(skuOptionExtra);
            if ((dirtyFlags & 0x3L) != 0) {
                if (androidTextEmptySkuOptionExtra) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        // without extra text the plain value is shown instead
        if ((dirtyFlags & 0x8L) != 0) {
                if (skuOption != null) {
                    textViewAndroidTextEmptySkuOptionExtra = skuOption.value;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, skuOptionName);
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // For example, name "Color", extra "" and value "Red" show "Color" and "Red"; with
                // extra "Matte" the value is not used and "Matte" is shown.
                valueTextValue = (androidTextEmptySkuOptionExtra) ? textViewAndroidTextEmptySkuOptionExtra : skuOptionExtra;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueView, valueTextValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Concrete binding for the deal product row. It maps five ids to slots 1 to 5 and casts them to
 * the custom text view, the flow layout, a text view, a plain view and a text view, in the
 * parent's order. setZdmInfo only stores the product, and setVariable rejects every id, so the
 * product never triggers a rebind.
 */
package com.gallavan.app.detail.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gallavan.app.detail.R;
import com.gallavan.app.enty.ZDMProduct;

/**
 * The row's views are found by id; no view has a binding expression, so a rebind only clears the
 * dirty flags.
 */
public class DetailItemZdmInfoLayoutBindingImpl extends DetailItemZdmInfoLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.append_text_view, 1);
        sViewsWithIds.put(R.id.label_flow_layout, 2);
        sViewsWithIds.put(R.id.market_name, 3);
        sViewsWithIds.put(R.id.divider, 4);
        sViewsWithIds.put(R.id.update_time, 5);
    }

    /**
     * -1 sets every bit. The constructor's invalidateAll replaces this with 0x2.
     */
    private long mDirtyFlags = -1L;

    public DetailItemZdmInfoLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root and the five ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private DetailItemZdmInfoLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // If a mapped view in the layout is not of the cast type, construction fails with a
        // ClassCastException.
        super(bindingComponent, root, 0
            , (com.gallavan.app.detail.widget.AppendViewAfterTextView) bindings[1]
            , (com.gallavan.core.view.flow.FlowLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // The binding reports pending work until the first executeBindings clears the flags.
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
            // This stays true from construction until a pass runs, since no setter sets flags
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
    public void setZdmInfo(@Nullable ZDMProduct zdmInfo) {
        // The product is stored without a dirty bit, a notification or a rebind request.
        this.mZdmInfo = zdmInfo;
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

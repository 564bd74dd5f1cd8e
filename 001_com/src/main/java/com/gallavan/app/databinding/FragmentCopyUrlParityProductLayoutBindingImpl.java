/*
 * Binding for a layout whose root ConstraintLayout holds a header TextView, a RecyclerView and a
 * StatePageView. The public constructor walks the inflated tree into a four-slot array using the
 * id table, and the private constructor gives slots 1 to 3 to the base class and keeps slot 0 as
 * the root. Construction ends with invalidateAll, which schedules a first executeBindings.
 * setVariable routes variable id 15 to setFilterItem. No view depends on any variable here, so
 * executeBindings only clears mDirtyFlags, which is shared under synchronized(this).
 */
package com.gallavan.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gallavan.app.R;
import com.gallavan.core.view.StatePageView;

public class FragmentCopyUrlParityProductLayoutBindingImpl extends FragmentCopyUrlParityProductLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array (recycler 1, header 2, state page
        // 3); slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 1);
        sViewsWithIds.put(R.id.header_text, 2);
        sViewsWithIds.put(R.id.state_page, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    // bit flags of pending bindings; -1 marks everything dirty
    private long mDirtyFlags = -1;

    public FragmentCopyUrlParityProductLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus the three views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludedLayouts, sViewsWithIds));
    }
    private FragmentCopyUrlParityProductLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the base constructor's parameter order (header, recycler, state
        // page), not slot order; a local field count of 0 matches onFieldChange always returning
        // false.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (StatePageView) bindings[3]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Records this binding on the root view, after the root's own tag has been cleared.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the initial -1; any nonzero value makes hasPendingBindings return
                // true until executeBindings runs.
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
        // Only id 15 is handled; any other id returns false so the caller knows this binding has
        // no such variable.
        if (15 == variableId) {
            setFilterItem((com.gallavan.core.model.FilterItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFilterItem(@Nullable com.gallavan.core.model.FilterItem FilterItem) {
        // Stores the value only: no dirty bit is set and no rebind is requested.
        this.filterItem = FilterItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is pushed to views, so a pass just marks the binding clean.
            mDirtyFlags = 0;
        }
    }
}

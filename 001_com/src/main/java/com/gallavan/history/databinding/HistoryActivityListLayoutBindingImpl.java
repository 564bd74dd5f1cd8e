/*
 * Connects the history list layout to three Boolean variables, editing, allSelected and hasData,
 * and applies them to the edit layout, the edit action view and the select-all control. Each
 * setter stores its value, sets one dirty bit under the object lock and requests a rebind.
 * executeBindings later takes and clears those bits and updates only the views whose inputs
 * changed. Bit 0x8 stands for a full refresh: invalidateAll sets it, and because it is part of
 * every mask tested, it forces every view update, including the title bar offset.
 */
package com.gallavan.history.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gallavan.core.util.BindingHelper;
import com.gallavan.core.util.DensityUtil;
import com.gallavan.history.BR;
import com.gallavan.history.R;
import com.gallavan.history.bindingadapter.ViewBindingAdapters;

public class HistoryActivityListLayoutBindingImpl extends HistoryActivityListLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only views with IDs are listed, each with its fixed slot in the bindings array; slot 0
        // holds the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.back, 5);
        sViewsWithIds.put(R.id.smartRefreshLayout, 6);
        sViewsWithIds.put(R.id.recycler_view, 7);
        sViewsWithIds.put(R.id.state_page_view, 8);
        sViewsWithIds.put(R.id.all_layout, 9);
        sViewsWithIds.put(R.id.guideline_vertical, 10);
        sViewsWithIds.put(R.id.delete, 11);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public HistoryActivityListLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots cover indices 0 to 11, which matches the highest index used in the ID map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private HistoryActivityListLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (android.widget.ImageView) bindings[4]
            , (com.gallavan.core.view.GWDRecyclerView) bindings[7]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[6]
            , (com.gallavan.core.view.StatePageView) bindings[8]
            );
        // These views were found through their binding tags during mapping, so the tags are
        // cleared once the references are held.
        this.titleBar.setTag(null);
        this.editLayout.setTag(null);
        this.editActionView.setTag(null);
        this.selectAll.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough because 0x8 appears in every mask tested in
                // executeBindings, so every branch runs; it also replaces the all-ones start
                // value.
                mDirtyFlags = 0x8L;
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
        // An unknown variable id returns false, and a non-Boolean value for a known id fails the
        // cast with ClassCastException.
        if (BR.editing == variableId) {
            setEditing((Boolean) variable);
        }
        else if (BR.allSelected == variableId) {
            setAllSelected((Boolean) variable);
        }
        else if (BR.hasData == variableId) {
            setHasData((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEditing(@Nullable Boolean Editing) {
        this.mEditing = Editing;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.editing);
        super.requestRebind();
    }
    @Override
    public void setAllSelected(@Nullable Boolean AllSelected) {
        this.mAllSelected = AllSelected;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.allSelected);
        super.requestRebind();
    }
    public void setHasData(@Nullable Boolean hasData) {
        this.mHasData = hasData;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.hasData);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        switch (localFieldId) {
            default :
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setter called while the views are
        // updating marks a new pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean Editing = mEditing;
        java.lang.Boolean AllSelected = mAllSelected;
        java.lang.Boolean hasData = mHasData;
        boolean editingValue = false;
        boolean editingNotNull = false;
        boolean allSelectedValue = false;
        boolean hasDataValue = false;
        int editLayoutVisibility = 0;
        int editActionVisibility = 0;

        // Mask 0xd covers editing, hasData and full refresh, so a change in hasData alone still
        // reads editing here, because the edit action depends on both.
        if ((dirtyFlags & 0xdL) != 0) {
            // read Editing.booleanValue()
            editingValue = ViewDataBinding.safeUnbox(Editing);
            if ((dirtyFlags & 0xdL) != 0) {
                if (editingValue) {
                    // Bit 0x200 exists only in the local copy and records that editing is true;
                    // the hasData read below tests it.
                    dirtyFlags |= 0x200L;
                }
                else {
                    dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x9L) != 0) {
                // read Editing != null
                editingNotNull = (Editing) != (null);
                if ((dirtyFlags & 0x9L) != 0) {
                    dirtyFlags |= editingNotNull ? 0x80L : 0x40L;
                }
            }
        }

        if ((dirtyFlags & 0xaL) != 0) {
            // read AllSelected.booleanValue()
            allSelectedValue = ViewDataBinding.safeUnbox(AllSelected);
        }

        if ((dirtyFlags & 0x9L) != 0) {
            // A null editing value counts as false: editing null gives editingNotNull false, so
            // the edit layout becomes GONE.
            boolean showEditLayout = ViewDataBinding.safeUnbox(Boolean.valueOf(editingNotNull ? Editing.booleanValue() : false));
            if ((dirtyFlags & 0x9L) != 0) {
                dirtyFlags |= showEditLayout ? 0x800L : 0x400L;
            }
            editLayoutVisibility = showEditLayout ? View.VISIBLE : View.GONE;
        }

        // hasData is only read while editing
        if ((dirtyFlags & 0x200L) != 0) {
            hasDataValue = ViewDataBinding.safeUnbox(hasData);
        }

        if ((dirtyFlags & 0xdL) != 0) {
            // read Editing && hasData
            boolean showEditAction = editingValue ? hasDataValue : false;
            if ((dirtyFlags & 0xdL) != 0) {
                dirtyFlags |= showEditAction ? 0x20L : 0x10L;
            }
            editActionVisibility = showEditAction ? View.VISIBLE : View.GONE;
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {
            // applied only on invalidateAll
            BindingHelper.setTopOffset(this.titleBar, DensityUtil.getTopOffset());
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // Under mask 0x9 the edit layout is left alone when only hasData or allSelected
            // changed.
            this.editLayout.setVisibility(editLayoutVisibility);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.editActionView.setVisibility(editActionVisibility);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // A null allSelected is unboxed to false, which clears the check.
            ViewBindingAdapters.setChecked(this.selectAll, allSelectedValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Editing
        flag 1 (0x2L): allSelected
        flag 2 (0x4L): hasData
        flag 3 (0x8L): invalidate all
    flag mapping end*/
}

/*
 * Keeps the tab category layout in step with its variables. setVariable routes each variable id to
 * a setter, and setters mark what changed as bits in mDirtyFlags and ask for a rebind.
 * executeBindings later reads and clears those bits and updates only the affected views. Only the
 * expanded value drives a view, switching expandedView between VISIBLE and GONE.
 */
package com.wg.module_core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.core.model.FilterItem;
import com.wg.module_core.R;

import java.util.List;

import bindings.BindingVariables;

@SuppressWarnings("unchecked")
public class TabCategoryLayoutBindingImpl extends TabCategoryLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Starts at -1 so every bit is set and the first pass applies all values; bit 0x4 means
     * expanded changed and bit 0x8 means a full invalidation.
     */
    private long mDirtyFlags = -1L;

    // data binding callback
    @Override
    public void setExpanded(@Nullable Boolean Expanded) {
        this.mExpanded = Expanded;
        // The lock guards the flags because setters and executeBindings may run on different
        // threads.
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariables.expanded);
        super.requestRebind();
    }

    static {
        sIncludes = null;

        // Puts the views found by id into slots 2 and 3 of the bindings array; slot 0 is the root
        // and slot 1, expandedView, has no entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tb_layout_recycler_view, 2);
        sViewsWithIds.put(R.id.expand_iv, 3);
    }

    public TabCategoryLayoutBindingImpl(
            @Nullable DataBindingComponent bindingComponent, @NonNull View root
    ) {
        this(
                bindingComponent,
                root,
                mapBindings(
                        bindingComponent,
                        root,
                        4,
                        sIncludes,
                        sViewsWithIds));
    }

    private TabCategoryLayoutBindingImpl(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {

        // The 0 means no observable fields are watched, which is why onFieldChange always returns
        // false.
        super(
                bindingComponent,
                root,
                0,
                (ImageView) bindings[3],
                (View) bindings[1],
                (RecyclerView) bindings[2]);
        // Clears the tags that mapBindings used to locate these views.
        this.expandedView.setTag(null);
        mboundView0 = (ConstraintLayout) bindings[0];
        mboundView0.setTag(null);
        setRootTag(root);
        // requests bindings
        invalidateAll();
    }

    // expandable state is not bound to any view
    public void setExpandable(@Nullable Boolean expandable) {
    }

    /**
     * Only stores the list; it sets no dirty bit and requests no rebind.
     */
    public void setFilterItems(@Nullable List<FilterItem> filterItems) {
        this.mFilterItems = filterItems;
    }

    // executing the bindings
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        boolean getValueExpanded = false;
        Boolean Expanded = mExpanded;
        int expandedViewVisibility = 0;

        // Mask 0xc covers both the expanded bit and the invalidation bit. For example, after
        // setExpanded(true) the flags are 0x4, so the value unboxes to true and the view becomes
        // VISIBLE; a null value unboxes to false and gives GONE.
        if ((dirtyFlags & 0xcL) != 0) {
            getValueExpanded = safeUnbox(Expanded);
            if ((dirtyFlags & 0xcL) != 0) {
                dirtyFlags |= getValueExpanded ? 0x20L : 0x10L;
            }
            // visibility
            expandedViewVisibility = getValueExpanded ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0xcL) != 0) {
            this.expandedView.setVisibility(expandedViewVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns the flags rather than ORing them, leaving only the invalidation bit that
            // executeBindings checks.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object data) {
        // Returns false for an unknown id, so the caller can tell that the variable does not
        // belong to this layout.
        if (BindingVariables.filterItems == variableId) {
            setFilterItems((List<FilterItem>) data);
        } else if (BindingVariables.expandable == variableId) {
            setExpandable((Boolean) data);
        } else if (BindingVariables.expanded == variableId) {
            setExpanded((Boolean) data);
        } else {
            return false;
        }
        return true;
    }
}

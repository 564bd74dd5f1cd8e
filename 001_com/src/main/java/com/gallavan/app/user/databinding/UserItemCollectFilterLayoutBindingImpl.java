/*
 * Binding for a filter item that shows the FilterItem name in the text view and styles that view
 * by the selected flag. setFilterItem marks bit 0x1, setSelected marks 0x2 and invalidateAll marks
 * 0x4, and each then requests a rebind. executeBindings swaps the pending bits for zero under a
 * lock on this. It applies the text when mask 0x5 matches, and the color and background when 0x6
 * matches. A change to one variable therefore leaves the view properties driven by the other
 * untouched.
 */
package com.gallavan.app.user.databinding;

import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gallavan.app.user.BR;
import com.gallavan.app.user.R;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.view.GWDTextView;

public class UserItemCollectFilterLayoutBindingImpl extends UserItemCollectFilterLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Starts with all bits set, so bindings count as pending until the first pass runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mboundView0;

    static {
        sIncludes = null;
        // No id map is needed here: the bindings array of size 2 holds the root at slot 0 and the
        // text view at slot 1, matching the constructor's casts.
        sViewsWithIds = null;
    }

    public UserItemCollectFilterLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private UserItemCollectFilterLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (GWDTextView) bindings[1]);
        this.filterText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The first pass applies null to both variables, so the text view gets null text and the
        // unselected color and background.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for ids other than filterItem and selected, and such values are ignored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.filterItem == variableId) {
            setFilterItem((FilterItem) variable);
        }
        else if (BR.selected == variableId) {
            setSelected((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSelected(@Nullable Boolean selected) {
        this.selected = selected;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.selected);
        super.requestRebind();
    }
    @Override
    public void setFilterItem(@Nullable FilterItem filterItem) {
        this.filterItem = filterItem;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.filterItem);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FilterItem filterItem = this.filterItem;
        Boolean selected = this.selected;

        int selectedTextColor = 0;
        java.lang.String filterItemIsSelectedCharSequenceNameAndroidStringEmpty = null;
        android.graphics.drawable.Drawable selectedTrueFilterTextAndroidDrawableUserCollectionKindSelectedFilterTextAndroidDrawableUserCollectionKindNormal = null;
        java.lang.String filterItemName = null;
        boolean filterItemIsNull = false;
        java.lang.String selectedTrueC11FF463DC111111 = null;
        boolean selectedTrue = false;

        // A null item yields null text; otherwise the item's name is read.
        if ((dirtyFlags & 0x5L) != 0) {


            // read (filterItem == null)
            filterItemIsNull = (filterItem) == (null);
            if ((dirtyFlags & 0x5L) != 0) {
                if (filterItemIsNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


            // read (filterItem == null) ? null : (filterItem.name)
            filterItemIsSelectedCharSequenceNameAndroidStringEmpty = ((filterItem == null) ? null : filterItem.name);
        }
        // A null selected value reads as false. When selected is true, the color comes from
        // #FF463D and the background is the selected drawable. For false or null, the color is
        // #111111 and the background is the normal drawable.
        if ((dirtyFlags & 0x6L) != 0) {

            // read selected == true (null counts as false)
            selectedTrue = androidx.databinding.ViewDataBinding.safeUnbox(selected);
            // read selected == true ? "#FF463D"  : "#111111"
            selectedTrueC11FF463DC111111 = (selectedTrue) ? "#FF463D" : "#111111";
            // read selected == true ? @drawable/user_collection_kind_selected : @drawable/user_collection_kind_normal
            selectedTrueFilterTextAndroidDrawableUserCollectionKindSelectedFilterTextAndroidDrawableUserCollectionKindNormal = (selectedTrue) ? getDrawableFromResource(filterText, R.drawable.user_collection_kind_selected) : getDrawableFromResource(filterText, R.drawable.user_collection_kind_normal);

            if ((dirtyFlags & 0x6L) != 0) {
                if(selectedTrue) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
            }


                // read Color.parseColor(selected == true ? "#FF463D"  : "#111111")
                selectedTextColor = Color.parseColor(selectedTrueC11FF463DC111111);
        }
        if ((dirtyFlags & 0x5L) != 0) {

                // read filterItem.name
                filterItemName = ((filterItem == null) ? null : filterItem.name);

        }
        if ((dirtyFlags & 0x5L) != 0) {

            // For a null item this sets null text, and otherwise the item's name.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.filterText, filterItemIsNull ? filterItemIsSelectedCharSequenceNameAndroidStringEmpty : filterItemName);
        }
        // Color and background are applied in the same branch, so both always reflect the same
        // selected value.
        if ((dirtyFlags & 0x6L) != 0) {

            this.filterText.setTextColor(selectedTextColor);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.filterText, selectedTrueFilterTextAndroidDrawableUserCollectionKindSelectedFilterTextAndroidDrawableUserCollectionKindNormal);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

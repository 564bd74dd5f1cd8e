/*
 * Binds one FilterItem to a row made of a ConstraintLayout root, an image view and a name text
 * view. Setting a new item or invalidating everything sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits under the object lock, reads the icon
 * and name from the item, and passes them to BindingUtils.loadImage and the text adapter. A null
 * item makes both values null.
 */
package com.gallavan.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemTaoCouponSubCategoryLayoutBindingImpl extends ItemTaoCouponSubCategoryLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemTaoCouponSubCategoryLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects three views from the layout: index 0 is the root ConstraintLayout,
        // 1 the image and 2 the name view. The private constructor casts them in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3
            , sIncludes, sViewsWithIds));
    }


	private ItemTaoCouponSubCategoryLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (com.gallavan.core.view.GWDTextView) bindings[2]
            );
        // The binding tags the layout put on the bound views are cleared once the views are
        // mapped, and setRootTag then links the root view to this binding.
        this.image.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
		synchronized(this) {
			// Bit 0x2 marks a full refresh. It replaces the all-ones start value, so the first
			// executeBindings sees this bit plus any 0x1 set afterwards.
			mDirtyFlags = 2;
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
        // Only variable id 6 is handled. Any other id returns false, which tells the caller the
        // variable was not applied here.
        if (6 == variableId) {
			setFilterItem((com.gallavan.core.model.FilterItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
			
    }
			
	@Override
	public void setFilterItem(@Nullable com.gallavan.core.model.FilterItem Item) {
		this.mFilterItem = Item;
		synchronized(this) {
			// Bit 0x1 records that the item changed. executeBindings tests the mask 0x3, so either
			// this bit or the full-refresh bit rewrites both views.
			mDirtyFlags |= 1;
		}
		notifyPropertyChanged(6);
		super.requestRebind();
	}

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * 与视图绑定的数据状态更新后，
     * 会调用此方法更新视图
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock. A setFilterItem that runs after this
            // point sets fresh bits and requests another rebind, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.gallavan.core.model.FilterItem filterItem = mFilterItem;
        java.lang.String filterItemIconJavaLangString = null;
        java.lang.String filterItemNameJavaLangString = null;
        boolean filterItemJavaLangObjectNull = false;

        if ((dirtyFlags & 0x3L) != 0) {

                // read filterItem == null
                filterItemJavaLangObjectNull = (filterItem) == (null);
            // Bits 0x4 and 0x10 mean the name and icon are read from a non-null item. Bits 0x8 and
            // 0x20 mark the null branch, where nothing is read.
            if((dirtyFlags & 0x3L) != 0) {
                if(filterItemJavaLangObjectNull) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }
        }

        if ((dirtyFlags & 0x10L) != 0) {


            if (filterItem != null) {
                // read filterItem.icon
                filterItemIconJavaLangString = filterItem.icon;
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {



            if (filterItem != null) {
                // read filterItem.name
                filterItemNameJavaLangString = filterItem.name;
            }
        }

        // For a null item both strings end up null, so loadImage and setText are called with null
        // rather than being skipped.
        if ((dirtyFlags & 0x3L) != 0) {

                // read (filterItem == null) ? (null) : (filterItem.name)
                filterItemNameJavaLangString = ((filterItemJavaLangObjectNull) ? (null) : (filterItemNameJavaLangString));
                // read (filterItem == null) ? (null) : (filterItem.icon)
                filterItemIconJavaLangString = ((filterItemJavaLangObjectNull) ? (null) : (filterItemIconJavaLangString));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.gallavan.core.util.BindingUtils.loadImage(this.image, filterItemIconJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, filterItemNameJavaLangString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

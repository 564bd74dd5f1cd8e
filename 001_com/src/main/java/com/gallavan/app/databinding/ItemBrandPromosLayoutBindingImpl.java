/*
 * Binds a Brand to a brand block: the logo URL is loaded into logo and the name is set on
 * brandName. setBrand and setVariable set bit 0x1 and request a rebind. executeBindings takes the
 * bits under a lock and writes both views when the brand changed or a full refresh (0x2) is due.
 * productList is only exposed for the caller to fill.
 */
package com.gallavan.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.R;
import com.gallavan.app.enty.Brand;
import com.gallavan.core.util.BindingUtils;
import com.gallavan.core.view.GWDTextView;

public class ItemBrandPromosLayoutBindingImpl extends ItemBrandPromosLayoutBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Bit 0x1 marks a new brand and 0x2 a full refresh; the constructor replaces the -1 start
     * value through invalidateAll.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 5 hold views with ids but no binding expressions, placed after the bound
        // slots 0 to 2.
        sViewsWithIds.put(R.id.subtitle, 3);
        sViewsWithIds.put(R.id.product_list, 4);
        sViewsWithIds.put(R.id.divider, 5);
    }

    public ItemBrandPromosLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, indices 0 to 5, matching every index the constructor reads.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ItemBrandPromosLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the base constructor: logo, name, subtitle, divider, productList.
        super(bindingComponent, root, 0, (SimpleDraweeView) bindings[1]
            , (GWDTextView) bindings[2]
            , (GWDTextView) bindings[3]
            , (View) bindings[5]
            , (RecyclerView) bindings[4]
        );
        logo.setTag(null);
        brandName.setTag(null);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        // Guarantees the first pass writes the logo and name, even before any brand is set.
        invalidateAll();
    }

    @Override
    public void setBrand(@Nullable Brand brand) {
        this.mBrand = brand;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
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
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 replaces any pending 0x1, because the mask 0x3 covers both.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setBrand((Brand) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Brand brand = mBrand;
        boolean brandIsNull = false;


        if((dirtyFlags & 0x3L) != 0) {
            brandIsNull = (brand) == (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(brandIsNull) {
                        // 0x8|0x20 mark a null brand and 0x4|0x10 a non-null one; the later reads
                        // of logo and name test 0x4 and 0x10.
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }
        }
        // Both getters run only for a non-null brand. Example: setBrand(null) sets 0x1, 0x8 and
        // 0x20, so logoUrl and name stay null.
        String logoUrl = (dirtyFlags & 0x4L) != 0 && brand != null ? brand.getLogoUrl() : null;
        String name = (dirtyFlags & 0x10L) != 0 && brand != null ? brand.getName() : null;
        if ((dirtyFlags & 0x3L) != 0) {
                // A null brand explicitly passes null to both views, so a reused item does not
                // keep the previous brand's logo or name.
                BindingUtils.loadImage(this.logo, ((brandIsNull) ? (null) : (logoUrl)));
                TextViewBindingAdapter.setText(this.brandName, ((brandIsNull) ? (null) : (name)));
        }
    }
}

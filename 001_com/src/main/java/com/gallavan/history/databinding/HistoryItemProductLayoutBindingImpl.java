/*
 * Data binding for a browsed-product row with an included title layout. Setting the product or the
 * editing flag marks a dirty bit and schedules a rebind. executeBindings then updates only the
 * views that depend on the bits that changed. Dirty bits: 0x1 title layout changed, 0x2 product,
 * 0x4 editing, 0x8 full invalidation.
 */
package com.gallavan.history.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.gallavan.history.BR;
import com.gallavan.history.R;
import com.gallavan.history.model.BroweProduct;

/**
 * One browsed product: its picture, name and, in edit mode, the check that its selection draws.
 */
public class HistoryItemProductLayoutBindingImpl extends HistoryItemProductLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The layout's views fill twelve binding slots; the root (slot 0) includes the title
        // layout, which fills slot 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0,
                new String[]{"history_item_product_title_layout"},
                new int[]{6},
                new int[]{R.layout.history_item_product_title_layout});
        // Views in slots 7 to 11 carry ids only and have no binding expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.product_info_root, 7);
        sViewsWithIds.put(R.id.product_layout, 8);
        sViewsWithIds.put(R.id.price, 9);
        sViewsWithIds.put(R.id.stock_hint, 10);
        sViewsWithIds.put(R.id.stock, 11);
    }

    /**
     * All bits set at start, so the first pass binds everything.
     */
    private long mDirtyFlags = -1L;

    public HistoryItemProductLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private HistoryItemProductLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of locally observed fields; field 0 is the included title layout.
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[1]
                , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
                , (HistoryItemProductTitleLayoutBinding) bindings[6]
                , (com.facebook.drawee.view.SimpleDraweeView) bindings[5]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[9]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
                , (android.widget.TextView) bindings[11]
                , (android.view.View) bindings[10]
                , (android.widget.TextView) bindings[3]
        );
        ((View) bindings[0]).setTag(null);
        // Clearing the tags drops the markers the layout uses to locate bound views.
        this.deleteIcon.setTag(null);
        this.productImage.setTag(null);
        this.nameText.setTag(null);
        this.priceText.setTag(null);
        this.shopLogo.setTag(null);
        // Registers the include so its lifecycle and rebinds follow this binding.
        setContainedBinding(this.titleLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces, not ors, the flags: 0x8 alone matches both update masks in
            // executeBindings.
            mDirtyFlags = 0x8L;
        }
        titleLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts too.
        return titleLayout.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.product == variableId) {
            setProduct((BroweProduct) variable);
        } else if (BR.editing == variableId) {
            setEditing((Boolean) variable);
        } else {
            // Unknown variable ids are reported as not handled.
            return false;
        }
        return true;
    }

    @Override
    public void setProduct(@Nullable BroweProduct product) {
        this.product = product;
        synchronized (this) {
            // Product changes affect both the text/image block and the delete icon's selection.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.product);
        // The rebind is scheduled, so several setter calls in a row collapse into one
        // executeBindings pass.
        super.requestRebind();
    }

    @Override
    public void setEditing(@Nullable Boolean editing) {
        this.editing = editing;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.editing);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        titleLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a change to field 0 as a whole sets a bit; 0x1 matches neither mask below, so it
        // only leads to the included binding being run again.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing under the lock lets setters that run during this pass mark bits
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BroweProduct product = this.product;
        // 0xa is product or full invalidation: a call to setEditing alone gives 0x4, and 0x4 & 0xa
        // is 0, so the name, picture and logo are left as they are.
        if ((dirtyFlags & 0xaL) != 0) {
            this.nameText.setText(product == null ? null : product.getTitle());
            this.productImage.setImageURI(product == null ? null : product.getImageUrl());
            // A missing product or market clears the shop logo.
            this.shopLogo.setImageURI(product == null || product.getMarket() == null ? null : product.getMarket().getIconUrl());
        }
        // 0xe covers product, editing and full invalidation, so the delete icon follows either
        // variable.
        if ((dirtyFlags & 0xeL) != 0) {
            // safeUnbox turns a null editing flag into false, which hides the icon.
            this.deleteIcon.setVisibility(ViewDataBinding.safeUnbox(editing) ? View.VISIBLE : View.GONE);
            // Selection mirrors the product's checked state; with no product the icon is
            // deselected.
            this.deleteIcon.setSelected(product != null && product.isChecked());
        }
        // Runs any pending bindings of the included title layout in the same pass.
        executeBindingsOn(titleLayout);
    }
}

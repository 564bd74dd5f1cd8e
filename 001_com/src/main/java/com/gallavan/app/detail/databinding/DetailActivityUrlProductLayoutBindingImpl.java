/*
 * Binds the URL product detail screen layout to its views and keeps the included bottom layout
 * binding in step with it. The public constructor lets mapBindings fill a 14-slot array from the
 * view tree, and the private one casts each slot to its view type. A full invalidation sets one
 * dirty bit. The next executeBindings pass turns that bit into a top margin on topBar equal to the
 * status bar height, then runs the bottom layout's own pending bindings. Invalidation,
 * pending-binding checks and the lifecycle owner are each passed on to the included binding.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.gallavan.app.detail.BR;
import com.gallavan.app.detail.R;

public class DetailActivityUrlProductLayoutBindingImpl extends DetailActivityUrlProductLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The root in slot 0 is the parent of one include, the bottom layout, and its binding is
        // placed in slot 2 of the bindings array.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, 
            new String[] {"detail_gallavan_bottom_layout"},
            new int[] {2},
            new int[] {R.layout.detail_gallavan_bottom_layout});
        // Views found by id fill slots 3 through 13, which are the slots the private constructor
        // casts; reordering these without the casts below would give a field a view of the wrong
        // type.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.back, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.menu_icon, 5);
        sViewsWithIds.put(R.id.magic_indicator, 6);
        sViewsWithIds.put(R.id.smartRefreshLayout, 7);
        sViewsWithIds.put(R.id.recycler_view, 8);
        sViewsWithIds.put(R.id.navigator_bottom_divider, 9);
        sViewsWithIds.put(R.id.tip, 10);
        sViewsWithIds.put(R.id.history_view, 11);
        sViewsWithIds.put(R.id.price_protection_tip_view, 12);
        sViewsWithIds.put(R.id.state_page_view, 13);
    }

    public DetailActivityUrlProductLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings has to run before the private constructor, because its array supplies every
        // view passed to the base class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private DetailActivityUrlProductLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; onFieldChange treats local field 0 as the
        // bottom layout binding.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (com.gallavan.app.detail.databinding.DetailGallavanBottomLayoutBinding) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.gallavan.app.detail.widget.HistoryView) bindings[11]
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.view.View) bindings[9]
            , (com.gallavan.app.detail.widget.PriceProtectionTipView) bindings[12]
            , (com.gallavan.core.view.GWDRecyclerView) bindings[8]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[7]
            , (com.gallavan.core.view.StatePageView) bindings[13]
            , (android.widget.ImageView) bindings[10]
            , (com.gallavan.core.view.GWDTextView) bindings[4]
            );
        // Clears the binding tags that mapBindings used to find these two views.
        this.topBar.setTag(null);
        this.contentLayout.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Replaces the all-ones starting value of the dirty flags with the full-rebind bit and
        // schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit that executeBindings checks before setting the
                // status-bar margin; assigning instead of OR-ing drops any earlier bits.
                mDirtyFlags = 0x4L;
        }
        bottomLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work if this binding has any dirty bit set or if the included bottom
            // layout has work of its own.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (bottomLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        bottomLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.product is known here, and any other id returns false so the caller can tell the
        // variable is not part of this layout; a value of the wrong type makes the cast throw.
        boolean variableSet = true;
        if (BR.product == variableId) {
            setProduct((com.gallavan.app.enty.QWProduct) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProduct(@Nullable com.gallavan.app.enty.QWProduct Product) {
        this.product = Product;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the bottom layout binding; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeBottomLayout((com.gallavan.app.detail.databinding.DetailGallavanBottomLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBottomLayout(com.gallavan.app.detail.databinding.DetailGallavanBottomLayoutBinding BottomLayout, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0x1 and returns true, which makes the base
        // class request a rebind; changes to single properties of the included binding return
        // false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so changes that arrive during this
            // pass set new bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full rebind (bit 0x4) reapplies the margin; a bottom layout change alone (bit
        // 0x1) skips it.
        if ((dirtyFlags & 0x4L) != 0) {
            com.gallavan.core.util.BindingUtils.setMarginTop(this.topBar, com.gallavan.core.util.ScreenUtil.getStatusBarHeight(this.topBar.getContext()));
        }
        // Runs the included layout's pending bindings in the same pass, after this layout's own.
        executeBindingsOn(bottomLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Binds the Zdm product detail layout to its views and drives one piece of changing state: whether
 * the magic indicator is shown. setIndicatorVisible stores the value, sets a dirty bit and
 * schedules a rebind. The next executeBindings pass turns null or false into GONE and true into
 * VISIBLE. A full invalidation also sets a top margin on the container equal to the status bar
 * height. The included bottom layout binding is invalidated, checked for pending work, given the
 * lifecycle owner and executed together with this one.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.gallavan.app.detail.BR;
import com.gallavan.app.detail.R;

public class DetailActivityZdmProductLayoutBindingImpl extends DetailActivityZdmProductLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are thirteen slots; the root in slot 0 is the parent of the included bottom
        // layout, and that binding goes into slot 3.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0, 
            new String[] {"detail_gallavan_bottom_layout"},
            new int[] {3},
            new int[] {R.layout.detail_gallavan_bottom_layout});
        // Views found by id fill slots 4 through 12. The magic indicator in slot 2 is not listed
        // here and is found by its binding tag, which is why that tag is cleared below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.back, 4);
        sViewsWithIds.put(R.id.title, 5);
        sViewsWithIds.put(R.id.menu_icon, 6);
        sViewsWithIds.put(R.id.smartRefreshLayout, 7);
        sViewsWithIds.put(R.id.recycler_view, 8);
        sViewsWithIds.put(R.id.navigator_bottom_divider, 9);
        sViewsWithIds.put(R.id.price_protection_tip_view, 10);
        sViewsWithIds.put(R.id.history_view, 11);
        sViewsWithIds.put(R.id.state_page_view, 12);
    }

    public DetailActivityZdmProductLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private DetailActivityZdmProductLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed by position, so this slot order has to match the base constructor's
        // parameter order; the 1 is the bottom layout, handled as local field 0.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (com.gallavan.app.detail.databinding.DetailGallavanBottomLayoutBinding) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.gallavan.app.detail.widget.HistoryView) bindings[11]
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.view.View) bindings[9]
            , (com.gallavan.app.detail.widget.PriceProtectionTipView) bindings[10]
            , (com.gallavan.core.view.GWDRecyclerView) bindings[8]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[7]
            , (com.gallavan.core.view.StatePageView) bindings[12]
            , (com.gallavan.core.view.GWDTextView) bindings[5]
            );
        // Clears the binding tags on the three tagged views after mapBindings has found them.
        this.containerLayout.setTag(null);
        this.contentLayout.setTag(null);
        this.magicIndicator.setTag(null);
        setRootTag(root);
        // Sets only the full-rebind bit and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-rebind bit. It covers the status-bar margin and, through the 0xc
                // mask, the indicator visibility as well.
                mDirtyFlags = 0x8L;
        }
        bottomLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
        // Accepts BR.product and BR.indicatorVisible; any other id returns false, and a value of
        // the wrong type makes its cast throw.
        boolean variableSet = true;
        if (BR.product == variableId) {
            setProduct((com.gallavan.app.enty.QWProduct) variable);
        }
        else if (BR.indicatorVisible == variableId) {
            setIndicatorVisible((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProduct(@Nullable com.gallavan.app.enty.QWProduct Product) {
        this.mProduct = Product;
    }
    public void setIndicatorVisible(@Nullable java.lang.Boolean IndicatorVisible) {
        // Bit 0x4 marks the indicator value as changed, notifyPropertyChanged tells this binding's
        // listeners, and requestRebind schedules executeBindings.
        this.mIndicatorVisible = IndicatorVisible;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.indicatorVisible);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBottomLayout((com.gallavan.app.detail.databinding.DetailGallavanBottomLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBottomLayout(com.gallavan.app.detail.databinding.DetailGallavanBottomLayoutBinding BottomLayout, int fieldId) {
        // A whole-object change of the bottom layout sets 0x1 and asks for a rebind; any other
        // property id is ignored.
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
        int indicatorVisibleMboundView2VISIBLEMboundView2GONE = 0;
        int indicatorVisibleMboundView2GONE = 0;
        java.lang.Boolean indicatorVisibleGetValue = null;
        boolean indicatorVisibleMboundView2GONEIndicatorVisible = false;

        synchronized(this) {
            // The flags are copied and cleared under the lock, so updates made during the pass are
            // kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            indicatorVisibleGetValue = mIndicatorVisible;
        // 0xc is the indicator bit 0x4 plus the full-rebind bit 0x8. A null value chooses branch
        // bit 0x20, and a non-null value chooses branch bit 0x10.
        if ((dirtyFlags & 0xcL) != 0) {
                indicatorVisibleMboundView2GONEIndicatorVisible = (indicatorVisibleGetValue) == null;
            if ((dirtyFlags & 0xcL) != 0) {
                if (indicatorVisibleMboundView2GONEIndicatorVisible) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }
        // This runs only for a non-null value, which is unboxed to choose VISIBLE or GONE and also
        // records 0x80 for true or 0x40 for false.
        if ((dirtyFlags & 0x10L) != 0) {
            // visible when the flag is true, gone otherwise
            boolean indicatorVisibleMboundView2VISIBLEMboundView2GONEIndicatorVisibleViewVISIBLEViewGONE = false;
            indicatorVisibleMboundView2VISIBLEMboundView2GONEIndicatorVisibleViewVISIBLEViewGONE = androidx.databinding.ViewDataBinding.safeUnbox(indicatorVisibleGetValue);
            if ((dirtyFlags & 0x10L) != 0) {
                if (indicatorVisibleMboundView2VISIBLEMboundView2GONEIndicatorVisibleViewVISIBLEViewGONE) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if (indicatorVisibleMboundView2VISIBLEMboundView2GONEIndicatorVisibleViewVISIBLEViewGONE) {
                indicatorVisibleMboundView2VISIBLEMboundView2GONE = android.view.View.VISIBLE;
            }
            else {
                indicatorVisibleMboundView2VISIBLEMboundView2GONE = android.view.View.GONE;
            }
        }

        // Joins the two branches: null gives 8, the value of View.GONE, and anything else gives
        // the unboxed result, so null and false hide the indicator and true shows it.
        if ((dirtyFlags & 0xcL) != 0) {
            if (indicatorVisibleMboundView2GONEIndicatorVisible) {
                    indicatorVisibleMboundView2GONE = 8;
            }
            else {
                    indicatorVisibleMboundView2GONE = indicatorVisibleMboundView2VISIBLEMboundView2GONE;
            }
        }
        // Runs only on a full rebind; the status bar height is read through the root view's
        // context.
        if ((dirtyFlags & 0x8L) != 0) {
            com.gallavan.core.util.BindingUtils.setMarginTop(this.containerLayout, com.gallavan.core.util.ScreenUtil.getStatusBarHeight(getRoot().getContext()));
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Applied whenever the indicator value changed or a full rebind is pending.
            this.magicIndicator.setVisibility(indicatorVisibleMboundView2GONE);
        }
        // The bottom layout's bindings run last, in the same pass.
        executeBindingsOn(bottomLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

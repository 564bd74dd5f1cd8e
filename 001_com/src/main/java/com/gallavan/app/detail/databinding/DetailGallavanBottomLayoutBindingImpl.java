/*
 * Binds the bottom bar layout to one nullable Boolean, visible, which shows or hides the whole
 * root LinearLayout. The constructor maps seven views, keeps the root in its own field and
 * requests a full rebind. setVisible and invalidateAll set bits in mDirtyFlags under the lock and
 * ask for a rebind. executeBindings then takes and clears those bits and sets the root's
 * visibility.
 */
package com.gallavan.app.detail.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

import com.gallavan.app.detail.BR;

public class DetailGallavanBottomLayoutBindingImpl extends DetailGallavanBottomLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Ids map to slots 1 to 6 of a seven-slot array. Slot 0 is the root, which is found by its tag
     * rather than by id.
     */
    @Nullable
    private static final SparseIntArray viewIdToIndex = new SparseIntArray();
    static {
        viewIdToIndex.put(R.id.buy_layout_divider, 1);
        viewIdToIndex.put(R.id.share_layout, 2);
        viewIdToIndex.put(R.id.share, 3);
        viewIdToIndex.put(R.id.collect_layout, 4);
        viewIdToIndex.put(R.id.collection, 5);
        viewIdToIndex.put(R.id.buy, 6);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public DetailGallavanBottomLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewIdToIndex));
    }
    private DetailGallavanBottomLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (GWDTextView) bindings[6]
            , (View) bindings[1]
            , (LinearLayout) bindings[4]
            , (GWDTextView) bindings[5]
            , (GWDTextView) bindings[3]
            , (LinearLayout) bindings[2]
            );
        // The root is kept in this field because the base constructor receives only the six child
        // views; its tag is cleared next.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Requests a full rebind, so the first pass applies the current visible value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x2. That value still passes the 0x3 mask, so a
                // queued visible change is applied too.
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
        // Any other id returns false; a non-Boolean value for this id fails the cast.
        if (BR.visible == variableId) {
            setVisible((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVisible(@Nullable Boolean Visible) {
        // The value is stored before the flag is set, so the next executeBindings reads it; null
        // is accepted.
        this.mVisible = Visible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.visible);
        super.requestRebind();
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
        Boolean visible = mVisible;
        int visibleViewGONEViewVISIBLE = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxVisible = false;

        if ((dirtyFlags & 0x3L) != 0) {

                // safeUnbox maps null to false, and the result is then negated. Example: visible
                // true gives false and View.VISIBLE; visible false or null gives true and
                // View.GONE.
                androidxDatabindingViewDataBindingSafeUnboxVisible = ViewDataBinding.safeUnbox(visible);
                androidxDatabindingViewDataBindingSafeUnboxVisible = !androidxDatabindingViewDataBindingSafeUnboxVisible;
            if((dirtyFlags & 0x3L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxVisible) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                visibleViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxVisible) ? (View.GONE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView0.setVisibility(visibleViewGONEViewVISIBLE);
        }
    }
    // 0x1: visible changed, 0x2: full rebind requested
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Connects a data-binding layout to its views. A static table gives five view IDs their slots in
 * an array that mapBindings fills from the root, and the constructor hands those views to the
 * parent class. All binding state is one dirty-flag field guarded by the object's own lock:
 * invalidateAll sets it and asks for a rebind, hasPendingBindings reads it, and executeBindings
 * only clears it, since no variables or expressions are bound.
 */
package com.gallavan.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.gallavan.app.R;

public class ActivityCopyUrlHelpBindingImpl extends ActivityCopyUrlHelpBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;

    @Nullable
    private static final android.util.SparseIntArray viewIdMap;
    static {
        includedLayouts = null;
        // Slot 0 is kept for the root layout, so the IDs take slots 1 to 5, and the array size 6
        // passed to mapBindings must stay above the highest slot.
        viewIdMap = new android.util.SparseIntArray();
        viewIdMap.put(R.id.guideline, 1);
        viewIdMap.put(R.id.app_bar, 2);
        viewIdMap.put(R.id.back, 3);
        viewIdMap.put(R.id.tip_image, 4);
        viewIdMap.put(R.id.experience, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityCopyUrlHelpBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
    }
    private ActivityCopyUrlHelpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (android.widget.ImageView) bindings[4]
            );
        // Once mapBindings has read the root's tag it is cleared, and setRootTag then attaches
        // this binding to the root view.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set, so the object reports pending bindings even before the
     * constructor's invalidateAll narrows the value to bit 0.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

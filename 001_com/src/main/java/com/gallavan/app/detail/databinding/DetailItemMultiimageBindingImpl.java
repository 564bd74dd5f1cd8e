/*
 * Maps the multi-image row's views without binding any data to them. setVariable accepts
 * BR.multiImage and passes it to setMultiImageItem. executeBindings only clears the dirty flags.
 * hasPendingBindings therefore reports true from construction or invalidateAll until the next pass
 * runs.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gallavan.app.detail.BR;
import com.gallavan.app.detail.R;

public class DetailItemMultiimageBindingImpl extends DetailItemMultiimageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 3 are filled by id for the image view, the presale tag and the tip layout.
        // Slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.multi_images_view_new, 1);
        sViewsWithIds.put(R.id.detail_presale_tag, 2);
        sViewsWithIds.put(R.id.tip, 3);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public DetailItemMultiimageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for four slots, 0 to 3, matching the indices above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DetailItemMultiimageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (com.gallavan.app.detail.widget.MultiImagesView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Only the root's tag is cleared, since the other three views are mapped by id.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (BR.multiImage == variableId) {
            setMultiImageItem((com.gallavan.app.detail.adapter.delegate.DetailMultiImageAdapter.MultiImageData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    // The variable is declared in the layout but not bound to any view.
    @Override
    public void setMultiImageItem(@Nullable com.gallavan.app.detail.adapter.delegate.DetailMultiImageAdapter.MultiImageData multiImageItem) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, the pass reduces to clearing the flags. This is
            // what turns hasPendingBindings back to false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

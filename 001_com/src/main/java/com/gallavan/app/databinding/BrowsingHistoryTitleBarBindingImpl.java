/*
 * Binds a title bar from two nullable Boolean inputs: editMode chooses the edit button's label,
 * and hasData decides whether the button is shown. Each setter records its own dirty bit under the
 * lock, notifies observers and requests a rebind. executeBindings takes and clears the bits, then
 * updates only the view properties whose bit, or the full-invalidate bit, is set.
 */
package com.gallavan.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gallavan.app.BR;
import com.gallavan.app.R;

public class BrowsingHistoryTitleBarBindingImpl extends BrowsingHistoryTitleBarBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final RelativeLayout mboundView0;
    // 0x1 editMode, 0x2 hasData, 0x4 a full invalidate
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Slot 0 is the root RelativeLayout and slot 1 the edit TextView, found by its binding
        // tag. Slot 2 is the back ImageView, located through R.id.back.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back, 2);
    }

    public BrowsingHistoryTitleBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private BrowsingHistoryTitleBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[2], (TextView) bindings[1]);
        mboundView0 = (RelativeLayout) bindings[0];
        mboundView0.setTag(null);
        edit.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setEditMode(@Nullable Boolean editMode) {
        this.mEditMode = editMode;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.editMode);
        super.requestRebind();
    }

    @Override
    public void setHasData(@Nullable Boolean hasData) {
        this.mHasData = hasData;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.hasData);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The full-invalidate bit 0x4 is part of both masks in executeBindings, so one call
            // refreshes both the label and the visibility.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.editMode == variableId) {
            setEditMode((Boolean) variable);
            return true;
        }
        if (BR.hasData == variableId) {
            setHasData((Boolean) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: setEditMode(true) alone leaves the flags at 0x1, which passes 0x5 but not 0x6.
        // Only the label changes in that pass.
        if ((dirtyFlags & 0x5L) != 0) {
            // safeUnbox turns a null editMode into false, so until setEditMode(true) is called the
            // button shows the non-edit label.
            edit.setText(ViewDataBinding.safeUnbox(mEditMode) ? "完成" : "编辑");
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // A null hasData also unboxes to false, so the button stays GONE until hasData is
            // true. GONE also removes it from the bar's layout, not only from sight.
            edit.setVisibility(ViewDataBinding.safeUnbox(mHasData) ? View.VISIBLE : View.GONE);
        }
    }
}

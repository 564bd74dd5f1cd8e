/*
 * Binds the browsing-history activity layout, whose single input, hasData, is handed down to an
 * included title-bar binding. The setter records a dirty bit under this object's lock and requests
 * a rebind. executeBindings later takes and clears the bits, copies hasData into the title bar,
 * and runs the title bar's pending bindings in the same pass.
 */
package com.gallavan.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gallavan.app.BR;
import com.gallavan.app.R;

public class ActivityBrowsingHistoryBindingImpl extends ActivityBrowsingHistoryBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final RelativeLayout mboundView1;
    // 0x1 hasData, 0x2 a full invalidate
    private long mDirtyFlags = -1L;

    static {
        // Three slots are used: 0 is the root LinearLayout and 1 the RelativeLayout that hosts the
        // include. Slot 2 receives the included browsing_history_title_bar binding, which the
        // constructor casts and passes up as titleBar.
        sIncludes = new IncludedLayouts(3);
        sIncludes.setIncludes(1, new String[] {"browsing_history_title_bar"}, new int[] {2},
                new int[] {R.layout.browsing_history_title_bar});
        sViewsWithIds = null;
    }

    public ActivityBrowsingHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivityBrowsingHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (BrowsingHistoryTitleBarBinding) bindings[2]);
        mboundView0 = (LinearLayout) bindings[0];
        mboundView0.setTag(null);
        mboundView1 = (RelativeLayout) bindings[1];
        mboundView1.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        // invalidateAll then schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setHasData(@Nullable Boolean hasData) {
        this.mHasData = hasData;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.hasData);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included title bar also counts, so a caller waiting for bindings to
        // settle waits for the child too.
        return titleBar.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is a plain assignment rather than an OR, because bit 0x2 alone already passes
            // the 0x3 mask in executeBindings.
            mDirtyFlags = 0x2L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
        // Example: setHasData(true) leaves the flags at 0x1, and 0x1 & 0x3 is non-zero. The title
        // bar therefore receives true and marks its own hasData bit, and executeBindingsOn then
        // applies it at once.
        if ((dirtyFlags & 0x3L) != 0) {
            titleBar.setHasData(mHasData);
        }
        executeBindingsOn(titleBar);
    }
}

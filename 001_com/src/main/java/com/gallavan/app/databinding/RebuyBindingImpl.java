/*
 * Finds six views by id and turns two boolean inputs into visibilities: hasData controls the
 * refresh layout and collapsed controls the title. Each setter marks its bit under the lock and
 * requests a rebind. executeBindings takes and clears the bits and updates only the matching view.
 */
package com.gallavan.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.gallavan.app.R;

/**
 * Dirty bits: 0x1 hasData, 0x2 collapsed, 0x4 full refresh.
 */
public class RebuyBindingImpl extends RebuyBinding {
    private long mDirtyFlags = -1L;

    public RebuyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The views come from findViewById on the root, in the parent constructor's order, and
        // R.id.title fills titleView.
        super(bindingComponent, root, 0, root.findViewById(R.id.toolbar), root.findViewById(R.id.header_layout),
                root.findViewById(R.id.app_bar_layout), root.findViewById(R.id.refresh_layout),
                root.findViewById(R.id.state_page_view), root.findViewById(R.id.title));
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setHasData(boolean hasData) {
        this.mHasData = hasData;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setCollapsed(boolean collapsed) {
        this.mCollapsed = collapsed;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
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
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
        if ((dirtyFlags & 0x5L) != 0) {
            // Mask 0x5 is hasData plus full refresh. INVISIBLE, unlike GONE, keeps the refresh
            // layout's space in the layout while there is no data.
            refreshLayout.setVisibility(mHasData ? View.VISIBLE : View.INVISIBLE);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Example: setCollapsed(true) leaves the flags at 0x2, which passes 0x6 but not 0x5,
            // so only the title becomes visible.
            titleView.setVisibility(mCollapsed ? View.VISIBLE : View.INVISIBLE);
        }
    }
}

/*
 * Binding for the collection list fragment layout that turns two Boolean variables into VISIBLE or
 * GONE on the content layout and the bottom view. Each setter records its own dirty bit, 0x1 for
 * bottomVisible and 0x2 for contentVisible, then asks for a rebind. invalidateAll sets 0x4, which
 * both update masks include. executeBindings takes and clears the bits under a lock on this, then
 * updates only the views whose mask matches. The shared mDirtyFlags field is read and written only
 * inside those synchronized blocks.
 */
package com.gallavan.app.user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gallavan.app.user.BR;
import com.gallavan.app.user.R;
import com.gallavan.app.user.collect.widget.CollectionStatePageView;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.GWDTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class UserFragmentCollectionAllLayoutBindingImpl extends UserFragmentCollectionAllLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Starts with every bit set, so hasPendingBindings reports true before the first
     * executeBindings pass.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mboundView0;

    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array of size 10. Slots 0 to 2 hold the root, the
        // content layout and the bottom view, and the constructor's casts depend on these exact
        // slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline, 3);
        sViewsWithIds.put(R.id.smartRefreshLayout, 4);
        sViewsWithIds.put(R.id.recycler_view, 5);
        sViewsWithIds.put(R.id.cb_all, 6);
        sViewsWithIds.put(R.id.cb_all_stk, 7);
        sViewsWithIds.put(R.id.deleted, 8);
        sViewsWithIds.put(R.id.state_page_view, 9);
    }

    public UserFragmentCollectionAllLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private UserFragmentCollectionAllLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[1], (GWDTextView) bindings[6], (GWDTextView) bindings[7], (GWDTextView) bindings[8], (Guideline) bindings[3], (GWDRecyclerView) bindings[5], (SmartRefreshLayout) bindings[4], (CollectionStatePageView) bindings[9], (View) bindings[2]);
        this.contentLayout.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.bottomView.setTag(null);
        setRootTag(root);
        // Schedules a first pass so both views get a visibility even if no variable is ever set;
        // with both still null, both end up GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any id other than the two variables, and the value is then not applied.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.bottomVisible == variableId) {
            setBottomVisible((Boolean) variable);
        }
        else if (BR.contentVisible == variableId) {
            setContentVisible((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setContentVisible(@Nullable Boolean contentVisible) {
        this.contentVisible = contentVisible;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.contentVisible);
        super.requestRebind();
    }
    public void setBottomVisible(@Nullable Boolean bottomVisible) {
        this.bottomVisible = bottomVisible;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.bottomVisible);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the bits inside the lock means a setter that runs during the pass sets a
            // fresh bit and requests another rebind rather than being absorbed by this one.
            mDirtyFlags = 0;
        }
        Boolean bottomVisible = this.bottomVisible;
        Boolean contentVisible = this.contentVisible;
        int bottomVisibleViewVISIBLEViewGONE = 0;
        int contentVisibleViewVISIBLEViewGONE = 0;

        // Mask 0x5 matches the bottomVisible bit or the full-invalidate bit. For example, after
        // only setContentVisible(true) the flags are 0x2, so this branch and the bottom view
        // update are skipped, while 0x2 & 0x6 is non-zero and the content layout is set to
        // VISIBLE.
        if ((dirtyFlags & 0x5L) != 0) {
                // read bottomVisible ? View.VISIBLE : View.GONE (null counts as false)
                bottomVisibleViewVISIBLEViewGONE = androidx.databinding.ViewDataBinding.safeUnbox(bottomVisible)? android.view.View.VISIBLE: android.view.View.GONE;
        }
        if ((dirtyFlags & 0x6L) != 0) {
                // read contentVisible ? View.VISIBLE : View.GONE (null counts as false)
                contentVisibleViewVISIBLEViewGONE = androidx.databinding.ViewDataBinding.safeUnbox(contentVisible)? android.view.View.VISIBLE: android.view.View.GONE;
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.contentLayout.setVisibility(contentVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.bottomView.setVisibility(bottomVisibleViewVISIBLEViewGONE);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

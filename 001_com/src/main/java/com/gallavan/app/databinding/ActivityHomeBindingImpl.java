/*
 * Binds one Boolean, showPager, to the visibility of a single view in the home layout. The pager,
 * indicator and shadow views are only looked up by id and handed to the base class. setShowPager()
 * stores the value, sets bit 0x1 and schedules a rebind, and executeBindings() applies it on the
 * next pass. invalidateAll() sets bit 0x2, so the first pass after construction applies a
 * visibility even when no value has been set.
 */
package com.gallavan.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gallavan.core.view.GWDViewPager;
import com.gallavan.app.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ActivityHomeBindingImpl extends ActivityHomeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Id-mapped views take slots 2–4 of a 5-slot array. Slot 0 is the root ConstraintLayout
        // and slot 1 is the tagged view whose visibility is bound.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.shadow_view, 3);
        sViewsWithIds.put(R.id.magic_indicator, 4);
    }

    public ActivityHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (GWDViewPager) bindings[2]
            , (MagicIndicator) bindings[4]
            , (View) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (View) bindings[3]
            );
        this.conditionalView.setTag(null);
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
        // Only variable id 23 is handled; any other id returns false.
        if (23 == variableId) {
            setShowPager((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShowPager(@Nullable Boolean ShowPager) {
        this.showPager = ShowPager;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes a snapshot of the flags and resets them under the lock, so a setShowPager() call
        // during this pass sets bits for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean showPager = this.showPager;
        int viewVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            // safeUnbox turns a null Boolean into false, so an unset value hides the view just as
            // false does.
            boolean showPagerValue = ViewDataBinding.safeUnbox(showPager);
            if((dirtyFlags & 0x3L) != 0) {
                if(showPagerValue) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            // hidden when showPager is false
            if (!showPagerValue) {
                // 8 is View.GONE; true keeps the starting 0, View.VISIBLE.
                viewVisibility = 8;
            }
        }
        // Visibility is written only on passes where bit 0x1 or 0x2 was set.
        if ((dirtyFlags & 0x3L) != 0) {
            this.conditionalView.setVisibility(viewVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

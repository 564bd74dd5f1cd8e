/*
 * Maps a recommendation row's views and answers the binding calls for the recommendData variable,
 * but binds no expression. executeBindings only clears the dirty flags, so after one pass
 * hasPendingBindings returns false.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gallavan.app.detail.BR;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.adapter.delegate.DetailRecommendAdapter;

public class DetailItemRecommendLayoutBindingImpl extends DetailItemRecommendLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Both child views are found by id, the divider in slot 1 and the recommend view in slot
        // 2; slot 0 is the root LinearLayout, whose tag the constructor clears.
        sViewsWithIds.put(R.id.divider, 1);
        sViewsWithIds.put(R.id.default_recommend_view, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public DetailItemRecommendLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DetailItemRecommendLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.gallavan.app.detail.widget.DefaultRecommendView) bindings[2]
            , (android.view.View) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with 0x2 and requests a rebind; with no expressions, that
                // pass only resets them.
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
        // Returns true only for BR.recommendData, after passing the value on; a non-null value of
        // another type fails the cast.
        boolean variableSet = true;
        if (BR.recommendData == variableId) {
            setRecommendInfo((DetailRecommendAdapter.RecommendData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRecommendInfo(@Nullable DetailRecommendAdapter.RecommendData RecommendInfo) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is read from any variable; zeroing the flags under the lock is the whole bind.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

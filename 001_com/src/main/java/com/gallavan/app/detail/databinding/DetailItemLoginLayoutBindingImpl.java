/*
 * Shows or hides a login row depending on whether a product has been set. setLoginInfo stores the
 * QWProduct, raises bit 0x1 and schedules a rebind. executeBindings copies and clears the flags
 * under the lock. It then sets the root to VISIBLE for a non-null product and GONE for null.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gallavan.app.detail.BR;
import com.gallavan.app.detail.R;

/**
 * Binds only the root's visibility; no field of the QWProduct is read.
 */
public class DetailItemLoginLayoutBindingImpl extends DetailItemLoginLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // loginText is found by its id and placed in slot 1. Slot 0, the root, is the only view
        // located by tag, which is why only its tag is cleared below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.login, 1);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public DetailItemLoginLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private DetailItemLoginLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.gallavan.core.view.GWDTextView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Starts with bit 0x2 set, so a first pass before any setLoginInfo hides the row, since
        // loginInfo is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites a pending 0x1. Bit 0x2 also passes the 0x3 mask, so the visibility is
                // still recomputed.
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
        // Shares BR.product with the follow layout, so the same product variable is
        // accepted by either binding.
        if (BR.product == variableId) {
            setLoginInfo((com.gallavan.app.enty.QWProduct) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLoginInfo(@Nullable com.gallavan.app.enty.QWProduct loginInfo) {
        this.loginInfo = loginInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.product);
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
            // Copies and clears the flags under one lock, so a setLoginInfo during this pass is
            // not lost.
            mDirtyFlags = 0;
        }
        boolean loginInfoNull = false;
        int loginInfoRootLayoutAndroidVisibiliz = 0;
        com.gallavan.app.enty.QWProduct loginInfo = this.loginInfo;

        if ((dirtyFlags & 0x3L) != 0) {



                // read loginInfo == null
                loginInfoNull = (loginInfo) == (null);
            // Bit 0x8 for null and 0x4 for non-null only mark the branch on the local copy and are
            // never stored back.
            if((dirtyFlags & 0x3L) != 0) {
                if(loginInfoNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read loginInfo == null ? View.GONE : View.VISIBLE
                loginInfoRootLayoutAndroidVisibiliz = ((loginInfoNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Example: setLoginInfo(product) gives flags 0x1 and loginInfoNull false, so the row
            // is VISIBLE. setLoginInfo(null) gives GONE.
            this.rootLayout.setVisibility(loginInfoRootLayoutAndroidVisibiliz);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

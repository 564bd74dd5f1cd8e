/*
 * Shows or hides the banner block's root LinearLayout according to the banner list. setBanners
 * stores the list, raises bit 0x1 under the lock, notifies listeners and requests a rebind;
 * invalidateAll raises 0x2. executeBindings takes and clears the flags and, when either bit is
 * set, makes the root VISIBLE only for a non-null, non-empty list. Only the root's visibility
 * depends on the list in this class.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gallavan.app.detail.BR;
import com.gallavan.app.detail.R;
import com.gallavan.core.model.Banner;

import java.util.List;

public class DetailItemDetailBannersLayoutBindingImpl extends DetailItemDetailBannersLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The banner view is found by this id and placed in slot 1; slot 0, the root, is found by
        // tag.
        sViewsWithIds.put(R.id.gwd_banner_view, 1);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // bit 0x1: banners, 0x2: full rebind; higher bits are set while binding
    private long mDirtyFlags = -1L;

    public DetailItemDetailBannersLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root at 0 and bannerView at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private DetailItemDetailBannersLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.gallavan.core.view.GWDBannerView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone passes the 0x3 test, so the first pass after construction sets the
                // root's visibility.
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
        // A non-List object throws ClassCastException from the cast. Because of erasure, element
        // types are not checked at runtime.
        if (BR.banners == variableId) {
            setBanners((java.util.List<com.gallavan.core.model.Banner>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBanners(@Nullable java.util.List<com.gallavan.core.model.Banner> Banners) {
        // The list is stored before the bit is raised, so a pass that sees 0x1 reads the new list.
        this.mBanners = Banners;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.banners);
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
        List<Banner> banners = mBanners;
        boolean bannersNull;
        // 0x4 marks a non-null list, 0x8 a null one.
        if ((dirtyFlags & 0x3L) != 0) {
            bannersNull = banners == null;
            if (bannersNull) {
                dirtyFlags |= 0x8L;
            } else {
                dirtyFlags |= 0x4L;
            }
        } else {
            bannersNull = false;
        }

        int emptyVisibility;
        if ((dirtyFlags & 0x4L) != 0) {
            // Reached only when 0x4 is set, so isEmpty is called only on a real list.
            boolean bannersEmpty = banners != null ? banners.isEmpty() : false;
            dirtyFlags |= bannersEmpty ? 0x20L : 0x10L;
            emptyVisibility = bannersEmpty ? View.GONE : View.VISIBLE;
        } else {
            emptyVisibility = 0;
        }

        // the layout is hidden when there are no banners
        int rootVisibility = 0;
        // Example: null gives GONE through bannersNull, an empty list gives GONE through the 0x4
        // step, and a list of three banners gives VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {
            rootVisibility = bannersNull ? View.GONE : emptyVisibility;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView0.setVisibility(rootVisibility);
        }
    }
}

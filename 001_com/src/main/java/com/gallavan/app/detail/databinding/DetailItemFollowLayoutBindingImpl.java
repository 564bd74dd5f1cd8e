/*
 * Drives a follow row from a QWProduct. The icon's visibility and the prompt text depend on
 * whether a product is present and, if so, whether it is followed. setFollowInfo stores the
 * product, raises bit 0x1 and schedules a rebind. executeBindings copies and clears the flags
 * under the lock. During a pass, bits 0x4 to 0x200 are set only on the local copy; they mark which
 * branches of the null and followed checks apply, and so which values are computed before both
 * views are written.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gallavan.app.detail.BR;

public class DetailItemFollowLayoutBindingImpl extends DetailItemFollowLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no id-only views, so mapBindings fills all three slots by layout tag: the root
        // at 0, followText at 1 and followIcon at 2.
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public DetailItemFollowLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DetailItemFollowLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (com.gallavan.core.view.GWDTextView) bindings[1]
            );
        this.followIcon.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.followText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending 0x1. Bit 0x2 alone still passes the 0x3 checks, so both
                // views are redrawn.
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
        // The product is registered under BR.product, not a follow-specific id, so
        // setVariable with the product id reaches this binding.
        if (BR.product == variableId) {
            setFollowInfo((com.gallavan.app.enty.QWProduct) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFollowInfo(@Nullable com.gallavan.app.enty.QWProduct followInfo) {
        this.followInfo = followInfo;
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
            // Takes and zeroes the flags in one locked step, so a setFollowInfo that lands during
            // this pass is kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean followInfoNull = false;
        java.lang.Boolean followInfoIsFollowed = null;
        int followInfoFollowIconAndroidVisibl = 0;
        java.lang.String followInfoFollowTextAndroidStringNoFollowText = null;
        java.lang.String followInfoFollowTextAndroidStringIsFollowText = null;
        boolean safeUnboxfollowInfoIsFollowed = false;
        int followInfoFollowIconAndroidVisibl2 = 0;
        com.gallavan.app.enty.QWProduct followInfo = this.followInfo;

        if ((dirtyFlags & 0x3L) != 0) {



                    // read followInfo == null
                    followInfoNull = (followInfo) == (null);
                // A null product sets 0x8 and 0x200; a non-null one sets 0x4 and 0x100. Only the
                // non-null pair is tested later, so the followed check runs only when a product is
                // present.
                if((dirtyFlags & 0x3L) != 0) {
                    if(followInfoNull) {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                            dirtyFlags |= 0x100L;
                    }
                }
                    // read followInfo == null ? View.VISIBLE : View.GONE
                    followInfoFollowIconAndroidVisibl = ((followInfoNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0x104 covers the two non-null bits. When the product is null, this whole block is
        // skipped and isFollowed is never called.
        if ((dirtyFlags & 0x104L) != 0) {

                if (followInfo != null) {
                    followInfoIsFollowed = followInfo.isFollowed();
                }


                    // read Boolean.valueOf(followInfo.isFollowed())
                    safeUnboxfollowInfoIsFollowed = androidx.databinding.ViewDataBinding.safeUnbox(followInfoIsFollowed);
            // safeUnbox has already turned a null Boolean into false, so a product whose followed
            // state is unknown is handled as not followed. Bits 0x10 to 0x80 record which way the
            // check went.
            if((dirtyFlags & 0x4L) != 0) {
                if(safeUnboxfollowInfoIsFollowed) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x100L) != 0) {
                if(safeUnboxfollowInfoIsFollowed) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
                // Followed hides the icon; not followed shows it. This value survives only for a
                // non-null product, because the null branch below overwrites it.
                if((dirtyFlags & 0x4L) != 0) {
                        // read Boolean.valueOf(followInfo.isFollowed()) ? View.GONE : View.VISIBLE
                        followInfoFollowIconAndroidVisibl2 = ((safeUnboxfollowInfoIsFollowed) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
                // Picks the text saying a price-drop reminder is set when followed, and the prompt
                // to set an expected price otherwise.
                if((dirtyFlags & 0x100L) != 0) {
                        // read Boolean.valueOf(followInfo.isFollowed()) ? "已设置降价提醒" : "设置期望价格  降价自动提醒"
                        followInfoFollowTextAndroidStringNoFollowText = ((safeUnboxfollowInfoIsFollowed) ? ("已设置降价提醒") : ("设置期望价格  降价自动提醒"));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // Worked cases: a null product gives a visible icon and the prompt. isFollowed
                // true gives a hidden icon and the reminder-set text. False or null from
                // isFollowed gives a visible icon and the prompt.
                if (followInfoNull) {
                        // read Boolean.valueOf(followInfoNull) ? View.VISIBLE : View.GONE
                        followInfoFollowIconAndroidVisibl2 = followInfoFollowIconAndroidVisibl;
                        // read Boolean.valueOf(followInfoNull) ? "设置期望价格  降价自动提醒" : Boolean.valueOf(followInfo.isFollowed()) ? "已设置降价提醒" : "设置期望价格  降价自动提醒"
                        followInfoFollowTextAndroidStringIsFollowText = ((followInfoNull) ? ("设置期望价格  降价自动提醒") : (followInfoFollowTextAndroidStringNoFollowText));
                }
                else {
                        // read Boolean.valueOf(followInfoNull) ? "设置期望价格  降价自动提醒" : Boolean.valueOf(followInfo.isFollowed()) ? "已设置降价提醒" : "设置期望价格  降价自动提醒"
                        followInfoFollowTextAndroidStringIsFollowText = ((followInfoNull) ? ("设置期望价格  降价自动提醒") : (followInfoFollowTextAndroidStringNoFollowText));
                }

            // Writes both views together whenever bit 0x1 or 0x2 is set, even if only one of the
            // values changed.
            this.followIcon.setVisibility(followInfoFollowIconAndroidVisibl2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.followText, followInfoFollowTextAndroidStringIsFollowText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Binds the user-center layout: a login flag switches contentLayout and avatarView between shown
 * and hidden, and an avatar URL loads the image. Bit 0x1 marks the URL, 0x2 the login flag and 0x4
 * a full invalidation; setters OR in their bit under the lock and request a rebind.
 * executeBindings copies and clears the bits, then runs each view update only when its mask
 * matches, so changing one variable does not redo the other's work. The constructor must end with
 * invalidateAll so that the first pass sets both visibility and image.
 */
package com.gallavan.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.R;
import com.gallavan.app.mine.widget.HeaderImageView;
import com.gallavan.core.util.BindingHelper;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.GWDShadowLayout;

public class FragmentUserCenterLayoutBindingImpl extends FragmentUserCenterLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 3 to 9 come from view ids. Slot 0 is the root, slot 1 avatarView and slot 2
        // contentLayout, and these three have no entry here.
        sViewsWithIds.put(R.id.guideline, 3);
        sViewsWithIds.put(R.id.mine_settings, 4);
        sViewsWithIds.put(R.id.mine_message, 5);
        sViewsWithIds.put(R.id.mine_login_button, 6);
        sViewsWithIds.put(R.id.mine_logo, 7);
        sViewsWithIds.put(R.id.mine_more, 8);
        sViewsWithIds.put(R.id.mine_recycler, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    // bit flags of pending bindings; -1 marks everything dirty
    private long mDirtyFlags = -1;

    public FragmentUserCenterLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: root, avatar, content and the seven views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludedLayouts, sViewsWithIds));
    }
    private FragmentUserCenterLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the base constructor's parameter order, so contentLayout is slot 2 and
        // avatarView is slot 1; reordering either list would put a view in the wrong field.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (Guideline) bindings[3]
            , (GWDShadowLayout) bindings[6]
            , (HeaderImageView) bindings[7]
            , (SimpleDraweeView) bindings[1]
            , (ImageView) bindings[5]
            , (TextView) bindings[8]
            , (GWDRecyclerView) bindings[9]
            , (ImageView) bindings[4]
            );
        this.contentLayout.setTag(null);
        this.avatarView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with 0x4, which matches both masks tested in executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies in mask 0x6 (visibility) and in mask 0x5 (image), so one full pass
                // refreshes everything.
                mDirtyFlags = 0x4L;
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
        // Ids 19 and 30 are the same ids the setters pass to notifyPropertyChanged.
        if (19 == variableId) {
            setAvatarUrl((String) variable);
        }
        else if (30 == variableId) {
            setIsLogin((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAvatarUrl(@Nullable String AvatarUrl) {
        // The field is written before the dirty bit is set, so a bind pass that sees bit 0x1 also
        // reads the new URL.
        this.mAvatarUrl = AvatarUrl;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    public void setIsLogin(@Nullable Boolean IsLogin) {
        this.mIsLogin = IsLogin;
        synchronized(this) {
            // Bit 0x2 only triggers the visibility branch; the image is not reloaded on login
            // changes.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(30);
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
            // Copies and clears the bits under the lock, so a setter called during this pass sets
            // a fresh bit and gets another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String avatarUrl = mAvatarUrl;
        java.lang.Boolean isLogin = mIsLogin;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsLogin = false;
        int isLoginVisibilityInvisible = 0;
        int androidxDatabindingViewDataBindingSafeUnboxIsLoginIsLoginVisibilityGone = 0;

        if ((dirtyFlags & 0x6L) != 0) {



                    // read androidx.databinding.ViewDataBinding.safeUnbox(isLogin)
                    androidxDatabindingViewDataBindingSafeUnboxIsLogin = androidx.databinding.ViewDataBinding.safeUnbox(isLogin);
                if((dirtyFlags & 0x6L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxIsLogin) {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x20L;
                    }
                }
            // isLogin ? VISIBLE : GONE
            androidxDatabindingViewDataBindingSafeUnboxIsLoginIsLoginVisibilityGone = ((androidxDatabindingViewDataBindingSafeUnboxIsLogin) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // isLogin ? GONE : VISIBLE
            isLoginVisibilityInvisible = ((androidxDatabindingViewDataBindingSafeUnboxIsLogin) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // contentLayout always gets the opposite of avatarView: exactly one of them is
            // visible.
            this.contentLayout.setVisibility(isLoginVisibilityInvisible);
            this.avatarView.setVisibility(androidxDatabindingViewDataBindingSafeUnboxIsLoginIsLoginVisibilityGone);
        }
        // Mask 0x5 means the URL changed or everything was invalidated; after setIsLogin alone,
        // 0x2 & 0x5 is 0 and the image is left as is.
        if ((dirtyFlags & 0x5L) != 0) {

            BindingHelper.setImageUrl(this.avatarView, avatarUrl);
        }
    }
}

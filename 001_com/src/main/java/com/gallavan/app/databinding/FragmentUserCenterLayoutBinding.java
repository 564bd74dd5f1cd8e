/*
 * Abstract binding for the user-center screen, typed to its views and variables. A subclass passes
 * every mapped view to the constructor, which keeps two of them as public fields. The subclass's
 * setters store the login flag and avatar URL in the bindable fields, and its bind pass reads
 * them.
 */
package com.gallavan.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.mine.widget.HeaderImageView;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.GWDShadowLayout;

/**
 * Keeps only contentLayout and avatarView. The other views passed to the constructor get no field.
 */
public abstract class FragmentUserCenterLayoutBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout contentLayout;
    /**
     * Login state; the subclass unboxes it with safeUnbox, so null acts as false.
     */
    @Bindable
    protected Boolean mIsLogin;
    @NonNull
    public final SimpleDraweeView avatarView;
    /**
     * Avatar URL; the subclass hands it to BindingHelper.setImageUrl for avatarView.
     */
    @Bindable
    protected String mAvatarUrl;

    protected FragmentUserCenterLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout contentLayout, Guideline guideline, GWDShadowLayout mineLoginButton, HeaderImageView mineLogo, SimpleDraweeView avatarView, ImageView mineMessage, TextView mineMore, GWDRecyclerView mineRecycler, ImageView mineSettings) {
        // The subclass passes 0, so no observable fields are tracked.
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.avatarView = avatarView;
    }

    /**
     * Each setter in the subclass marks its own dirty bit and requests a rebind.
     */
    public abstract void setAvatarUrl(@Nullable String avatarUrl);

    public abstract void setIsLogin(@Nullable Boolean isLogin);
}

package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Holds a QWProduct whose presence and followed state decide followIcon visibility and the
 * followText string. A null product shows the not-followed prompt with the icon visible.
 */
public abstract class DetailItemFollowLayoutBinding extends ViewDataBinding {
    protected DetailItemFollowLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView followIcon
        , com.gallavan.core.view.GWDTextView followText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.followIcon = followIcon;
        this.followText = followText;
    }
    public abstract void setFollowInfo(@Nullable com.gallavan.app.enty.QWProduct info);
    @Bindable
    protected com.gallavan.app.enty.QWProduct followInfo;

    @NonNull
    public final android.widget.ImageView followIcon;
    @NonNull
    public final com.gallavan.core.view.GWDTextView followText;
}

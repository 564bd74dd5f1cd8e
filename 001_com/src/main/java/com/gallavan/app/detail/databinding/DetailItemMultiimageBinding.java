/*
 * Declares the abstract binding for a multi-image row. It exposes the presale tag image, the
 * MultiImagesView and the tip ConstraintLayout; the last comes from the constructor parameter tip
 * and is stored as tipLayout. It declares setMultiImageItem for a MultiImageData item but keeps no
 * bindable field for it.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class DetailItemMultiimageBinding extends ViewDataBinding {
    protected DetailItemMultiimageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView presaleTag
        , com.gallavan.app.detail.widget.MultiImagesView multiImagesView
        , androidx.constraintlayout.widget.ConstraintLayout tip
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.presaleTag = presaleTag;
        this.multiImagesView = multiImagesView;
        this.tipLayout = tip;
    }
    public abstract void setMultiImageItem(@Nullable com.gallavan.app.detail.adapter.delegate.DetailMultiImageAdapter.MultiImageData multiImageItem);

    @NonNull
    public final android.widget.ImageView presaleTag;
    @NonNull
    public final com.gallavan.app.detail.widget.MultiImagesView multiImagesView;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout tipLayout;
}

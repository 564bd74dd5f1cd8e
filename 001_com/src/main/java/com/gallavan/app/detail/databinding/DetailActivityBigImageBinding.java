/*
 * Binds the views of the big-image detail layout to typed fields. inflate creates the layout and
 * hands its root to bind. bind looks up each required child by id and throws, naming the resource
 * of the first child not found. The container field is the root layout itself, not a looked-up
 * child.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.widget.BigImageMultiImageView;

public final class DetailActivityBigImageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RelativeLayout appBar;

    @NonNull
    public final ImageView back;

    @NonNull
    public final BigImageMultiImageView bigImageMultiImageview;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final RelativeLayout imageSame;

    private DetailActivityBigImageBinding(@NonNull ConstraintLayout rootView,
            @NonNull RelativeLayout appBar, @NonNull ImageView back,
            @NonNull BigImageMultiImageView bigImageMultiImageview,
            @NonNull ConstraintLayout container, @NonNull RelativeLayout imageSame) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.back = back;
        this.bigImageMultiImageview = bigImageMultiImageview;
        this.container = container;
        this.imageSame = imageSame;
    }

    /**
     * Returns the layout root that was given to bind.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout params from a parent.
     */
    @NonNull
    public static DetailActivityBigImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DetailActivityBigImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so it returns the layout root rather than the
        // parent. The root is then added by hand when requested, which needs a non-null parent.
        View root = inflater.inflate(R.layout.detail_activity_big_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the views in field order and stops at the first missing id. rootView must be a
     * ConstraintLayout, or the casts below throw ClassCastException.
     */
    @NonNull
    public static DetailActivityBigImageBinding bind(@NonNull View rootView) {
        // On the first missing view, leave the block with its id for the error below.
        int id;
        missingId: {
            id = R.id.app_bar;
            RelativeLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.big_image_multi_imageview;
            BigImageMultiImageView bigImageMultiImageview = ViewBindings.findChildViewById(rootView, id);
            if (bigImageMultiImageview == null) {
                break missingId;
            }

            // findChildViewById searches inside the root's children, not the root itself, so the
            // root view serves as container.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.image_same;
            RelativeLayout imageSame = ViewBindings.findChildViewById(rootView, id);
            if (imageSame == null) {
                break missingId;
            }

            return new DetailActivityBigImageBinding((ConstraintLayout) rootView, appBar, back,
                    bigImageMultiImageview, container, imageSame);
        }
        // Turns the failing numeric id into its resource name, so the message says which view is
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds a layout whose ConstraintLayout root also serves as the container field, plus one required
 * image view. bind takes container straight from the root rather than searching for it, then looks
 * up the image by id. It either returns the binding or throws a NullPointerException naming the
 * missing id.
 */
package com.gallavan.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.search.R;

public final class SearchItemFlowExpandBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The same object as the root returned by getRoot, so changing one changes the other.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ImageView itemIv;

    /**
     * Private; bind passes the root twice, once as rootView and once as container.
     */
    private SearchItemFlowExpandBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout container, @NonNull ImageView itemIv) {
        this.rootView = rootView;
        this.container = container;
        this.itemIv = itemIv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchItemFlowExpandBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is detached and gets no params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchItemFlowExpandBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false; the parent helps only with layout params, and when
        // attachToParent is true addView attaches the root and needs a non-null parent.
        View root = inflater.inflate(R.layout.search_item_flow_expand, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchItemFlowExpandBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // The root is used as the container, with no id lookup, so this step cannot break out.
            // A root of another type throws ClassCastException here, before item_iv is ever
            // searched.
            ConstraintLayout container = (ConstraintLayout) rootView;

            // The only lookup that can fail, so any break leaves id on item_iv.
            id = R.id.item_iv;
            ImageView itemIv = ViewBindings.findChildViewById(rootView, id);
            if (itemIv == null) {
                break missingId;
            }

            // The second cast is on the same root that already passed the cast above.
            return new SearchItemFlowExpandBinding((ConstraintLayout) rootView, container, itemIv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

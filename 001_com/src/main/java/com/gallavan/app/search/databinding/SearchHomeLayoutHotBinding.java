/*
 * Holds the three child views of the hot keywords layout: a FlowLayout, a change icon and a title
 * text. Callers use inflate, which inflates the layout and passes the root to bind, or bind on an
 * existing view. bind either returns a binding with all three views found or throws, naming the
 * first id it could not find.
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
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.flow.FlowLayout;

public final class SearchHomeLayoutHotBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FlowLayout actHotKeyFlowLayout;

    @NonNull
    public final ImageView change;

    @NonNull
    public final GWDTextView hotProduct;

    /**
     * Private, and called only by bind after every view has been found, so none of the fields is
     * null.
     */
    private SearchHomeLayoutHotBinding(@NonNull ConstraintLayout rootView,
            @NonNull FlowLayout actHotKeyFlowLayout, @NonNull ImageView change,
            @NonNull GWDTextView hotProduct) {
        this.rootView = rootView;
        this.actHotKeyFlowLayout = actHotKeyFlowLayout;
        this.change = change;
        this.hotProduct = hotProduct;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchHomeLayoutHotBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is returned detached and without layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchHomeLayoutHotBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false; the parent serves only to build layout params, and
        // attaching is done by the addView below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.search_home_layout_hot, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchHomeLayoutHotBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Lookups run in the order FlowLayout, change icon, title. Because id is updated first, a
        // break leaves it on the missing view; if the change icon is absent, for example,
        // hot_product is never searched and the message names change.
        missingId: {
            id = R.id.act_hot_key_FlowLayout;
            FlowLayout actHotKeyFlowLayout = ViewBindings.findChildViewById(rootView, id);
            if (actHotKeyFlowLayout == null) {
                break missingId;
            }

            id = R.id.change;
            ImageView change = ViewBindings.findChildViewById(rootView, id);
            if (change == null) {
                break missingId;
            }

            id = R.id.hot_product;
            GWDTextView hotProduct = ViewBindings.findChildViewById(rootView, id);
            if (hotProduct == null) {
                break missingId;
            }

            // The cast assumes the root of the layout is a ConstraintLayout; otherwise
            // ClassCastException is thrown here.
            return new SearchHomeLayoutHotBinding((ConstraintLayout) rootView, actHotKeyFlowLayout,
                    change, hotProduct);
        }
        // Reached only by a break; the resource name identifies the missing view in the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

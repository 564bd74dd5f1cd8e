/*
 * Holds the three child views of the hot section layout: a RecyclerView and two image views.
 * Callers build it through inflate, which inflates the layout and passes the root to bind, or
 * through bind on an existing view. bind either returns a binding with all three views found or
 * throws, naming the first id it could not resolve.
 */
package com.gallavan.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.search.R;

public final class SearchHomeLayoutBjBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView hotBjRecyclerView;

    @NonNull
    public final AppCompatImageView ivHotBjChange;

    @NonNull
    public final AppCompatImageView ivHotBjLabel;

    /**
     * Only bind calls this, and only after each view has been found, so no field is null.
     */
    private SearchHomeLayoutBjBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView hotBjRecyclerView, @NonNull AppCompatImageView ivHotBjChange,
            @NonNull AppCompatImageView ivHotBjLabel) {
        this.rootView = rootView;
        this.hotBjRecyclerView = hotBjRecyclerView;
        this.ivHotBjChange = ivHotBjChange;
        this.ivHotBjLabel = ivHotBjLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchHomeLayoutBjBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is created detached and without parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchHomeLayoutBjBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false, and the parent is used only for layout params; attaching
        // is left to the addView below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.search_home_layout_bj, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchHomeLayoutBjBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Lookups run in the order recycler view, change icon, label icon. id is updated before
        // each search, so if, for example, the change icon is missing, the loop stops there, the
        // label is never searched, and id still holds iv_hot_bj_change for the message.
        missingId: {
            id = R.id.hot_bj_recycler_view;
            RecyclerView hotBjRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (hotBjRecyclerView == null) {
                break missingId;
            }

            id = R.id.iv_hot_bj_change;
            AppCompatImageView ivHotBjChange = ViewBindings.findChildViewById(rootView, id);
            if (ivHotBjChange == null) {
                break missingId;
            }

            id = R.id.iv_hot_bj_label;
            AppCompatImageView ivHotBjLabel = ViewBindings.findChildViewById(rootView, id);
            if (ivHotBjLabel == null) {
                break missingId;
            }

            // The cast requires the root of the layout to be a ConstraintLayout, or a
            // ClassCastException is thrown here.
            return new SearchHomeLayoutBjBinding((ConstraintLayout) rootView, hotBjRecyclerView,
                    ivHotBjChange, ivHotBjLabel);
        }
        // Reached only through a break; the resource name makes the NullPointerException message
        // show which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives typed access to a layout whose ConstraintLayout root holds a divider and a title text
 * view. inflate inflates the layout and passes the root to bind, and bind may also be called on an
 * existing view. bind finds both children or throws a NullPointerException naming the first one
 * that is missing.
 */
package com.gallavan.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.search.R;

public final class SearchItemMarketLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed only as View, so only View members are available without a cast.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final TextView title;

    /**
     * Private, and called only by bind after both views have been found.
     */
    private SearchItemMarketLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.divider = divider;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchItemMarketLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached root with no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchItemMarketLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false and the parent only shapes layout params; the addView below
        // attaches the root when attachToParent is true and requires a non-null parent.
        View root = inflater.inflate(R.layout.search_item_market_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchItemMarketLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The divider is looked up first. If it is missing, the block breaks at once, title is
        // never searched, and id stays divider for the message; only a found divider lets the
        // title lookup run.
        missingId: {
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Throws ClassCastException if the root of the layout is not a ConstraintLayout.
            return new SearchItemMarketLayoutBinding((ConstraintLayout) rootView, divider, title);
        }
        // Only a break reaches here; the id becomes its resource name for a readable message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

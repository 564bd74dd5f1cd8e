/*
 * Binds the products trade screen's layout, a header bar above a refreshable list with a state
 * page, to typed view references. The inflate overloads inflate the layout resource and pass its
 * root to bind. bind fetches six required children by ID in order and throws a
 * NullPointerException naming the first one it cannot find. The resulting binding holds final
 * references, with getRoot returning the ConstraintLayout root.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class DetailActivityProductsTradeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Bound to R.id.appbar, written without the underscore used by the app_bar IDs in the other
     * screens shown here; a rename in the layout must keep the two in step.
     */
    @NonNull
    public final RelativeLayout appbar;

    @NonNull
    public final ImageView back;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout smartRefreshLayout;

    @NonNull
    public final StatePageView statePageView;

    /**
     * A plain TextView, where the point product and follow screens use GWDTextView for their
     * titles.
     */
    @NonNull
    public final TextView title;

    private DetailActivityProductsTradeBinding(@NonNull ConstraintLayout rootView,
            @NonNull RelativeLayout appbar, @NonNull ImageView back,
            @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout smartRefreshLayout,
            @NonNull StatePageView statePageView, @NonNull TextView title) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.back = back;
        this.recyclerView = recyclerView;
        this.smartRefreshLayout = smartRefreshLayout;
        this.statePageView = statePageView;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailActivityProductsTradeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with parent only to obtain the root's LayoutParams, then attaches separately so
     * that bind always sees the layout root.
     */
    @NonNull
    public static DetailActivityProductsTradeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.detail_activity_products_trade, parent, false);
        // parent must be non-null when attachToParent is true, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailActivityProductsTradeBinding bind(@NonNull View rootView) {
        // After a failed lookup, this still holds that lookup's ID for the error message.
        int id;
        // Only a path on which every lookup succeeds returns from this block; a break skips
        // straight to the exception.
        missingId: {
            id = R.id.appbar;
            RelativeLayout appbar = ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }

            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.smartRefreshLayout;
            SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (smartRefreshLayout == null) {
                break missingId;
            }

            id = R.id.state_page_view;
            StatePageView statePageView = ViewBindings.findChildViewById(rootView, id);
            if (statePageView == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
            return new DetailActivityProductsTradeBinding((ConstraintLayout) rootView, appbar, back,
                    recyclerView, smartRefreshLayout, statePageView, title);
        }
        // Example: if state_page_view is missing, the message reports a name of the form
        // package:id/state_page_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

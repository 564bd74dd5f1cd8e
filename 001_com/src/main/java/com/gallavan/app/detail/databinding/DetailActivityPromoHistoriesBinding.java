/*
 * Binds the promo history screen's layout, a title bar, a list and a state page, to typed view
 * references. The inflate overloads inflate the layout resource and pass the root to bind. bind
 * resolves four required children by ID, in order, and builds the binding only when all are
 * present. Otherwise it throws a NullPointerException naming the missing ID.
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
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.StatePageView;

public final class DetailActivityPromoHistoriesBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final GWDRecyclerView recyclerView;

    @NonNull
    public final StatePageView statePageView;

    /**
     * Found by R.id.title_bar. Unlike the other screens here, this layout binds no separate title
     * view.
     */
    @NonNull
    public final RelativeLayout titleBar;

    private DetailActivityPromoHistoriesBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView back, @NonNull GWDRecyclerView recyclerView,
            @NonNull StatePageView statePageView, @NonNull RelativeLayout titleBar) {
        this.rootView = rootView;
        this.back = back;
        this.recyclerView = recyclerView;
        this.statePageView = statePageView;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailActivityPromoHistoriesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is used only to build the root's LayoutParams; attaching is a separate step so
     * that bind receives the root itself.
     */
    @NonNull
    public static DetailActivityPromoHistoriesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.detail_activity_promo_histories, parent, false);
        // Requires a non-null parent whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailActivityPromoHistoriesBinding bind(@NonNull View rootView) {
        // Keeps the ID being looked up so the exception after the block can name it.
        int id;
        // The first null lookup breaks out and skips the rest; only a complete set reaches the
        // constructor.
        missingId: {
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            GWDRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.state_page_view;
            StatePageView statePageView = ViewBindings.findChildViewById(rootView, id);
            if (statePageView == null) {
                break missingId;
            }

            // Looked up last, so it is reported missing only when back, recycler_view and
            // state_page_view were all found.
            id = R.id.title_bar;
            RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only here; any other root type throws
            // ClassCastException.
            return new DetailActivityPromoHistoriesBinding((ConstraintLayout) rootView, back,
                    recyclerView, statePageView, titleBar);
        }
        // Example: a missing recycler_view gives a message ending in id/recycler_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

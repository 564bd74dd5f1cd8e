/*
 * Gives typed access to the six child views of the search history layout, including a FlowLayout
 * and three text views. inflate creates the view tree and passes its root to bind, and bind may
 * also be called on a view inflated elsewhere from the same layout. bind looks up each id in turn
 * and either returns a binding with all six views or throws a NullPointerException naming the
 * first id it could not find. Because the constructor is private, every instance has passed those
 * checks.
 */
package com.gallavan.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.search.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.flow.FlowLayout;

public final class SearchHomeLayoutHistoryBinding implements ViewBinding {
    /**
     * The root passed to bind, stored after a cast to ConstraintLayout, and returned by getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FlowLayout actSearchFlowLayout;

    @NonNull
    public final ImageView clear;

    @NonNull
    public final GWDTextView historySearch;

    @NonNull
    public final LinearLayout llSearchEditLayout;

    @NonNull
    public final GWDTextView tvClearAllHistory;

    @NonNull
    public final GWDTextView tvClearFinished;

    /**
     * Private, so the six non-null guarantees made by bind hold for every instance.
     */
    private SearchHomeLayoutHistoryBinding(@NonNull ConstraintLayout rootView,
            @NonNull FlowLayout actSearchFlowLayout, @NonNull ImageView clear,
            @NonNull GWDTextView historySearch, @NonNull LinearLayout llSearchEditLayout,
            @NonNull GWDTextView tvClearAllHistory, @NonNull GWDTextView tvClearFinished) {
        this.rootView = rootView;
        this.actSearchFlowLayout = actSearchFlowLayout;
        this.clear = clear;
        this.historySearch = historySearch;
        this.llSearchEditLayout = llSearchEditLayout;
        this.tvClearAllHistory = tvClearAllHistory;
        this.tvClearFinished = tvClearFinished;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchHomeLayoutHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, so the caller gets a detached root whose own layout_
        // attributes are not turned into params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchHomeLayoutHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent takes part only in building layout params, and attachToRoot is always false
        // here; when attachToParent is true the root is attached by addView instead, which throws
        // if parent is null.
        View root = inflater.inflate(R.layout.search_home_layout_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchHomeLayoutHistoryBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is set before every lookup and is not changed after a failed one, so the break leaves
        // it pointing at the missing view. For example, if the FlowLayout, clear icon and history
        // title are found but ll_search_edit_layout is absent, the fourth check breaks, the two
        // clear-text views are never searched, and the message names ll_search_edit_layout.
        missingId: {
            id = R.id.act_search_FlowLayout;
            FlowLayout actSearchFlowLayout = ViewBindings.findChildViewById(rootView, id);
            if (actSearchFlowLayout == null) {
                break missingId;
            }

            id = R.id.clear;
            ImageView clear = ViewBindings.findChildViewById(rootView, id);
            if (clear == null) {
                break missingId;
            }

            id = R.id.history_search;
            GWDTextView historySearch = ViewBindings.findChildViewById(rootView, id);
            if (historySearch == null) {
                break missingId;
            }

            id = R.id.ll_search_edit_layout;
            LinearLayout llSearchEditLayout = ViewBindings.findChildViewById(rootView, id);
            if (llSearchEditLayout == null) {
                break missingId;
            }

            id = R.id.tv_clear_all_history;
            GWDTextView tvClearAllHistory = ViewBindings.findChildViewById(rootView, id);
            if (tvClearAllHistory == null) {
                break missingId;
            }

            id = R.id.tv_clear_finished;
            GWDTextView tvClearFinished = ViewBindings.findChildViewById(rootView, id);
            if (tvClearFinished == null) {
                break missingId;
            }

            // Reached only when all six lookups succeeded; a root that is not a ConstraintLayout
            // makes the cast throw ClassCastException.
            return new SearchHomeLayoutHistoryBinding((ConstraintLayout) rootView,
                    actSearchFlowLayout, clear, historySearch, llSearchEditLayout,
                    tvClearAllHistory, tvClearFinished);
        }
        // Only a break reaches here; the id is turned into its resource name so the thrown message
        // is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

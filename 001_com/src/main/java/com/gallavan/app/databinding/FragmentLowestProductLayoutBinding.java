/*
 * Holds typed references to the child views of a layout rooted in a ConstraintLayout. inflate
 * creates the tree from R.layout.fragment_lowest_product_layout and passes the root to bind. bind
 * resolves six children by ID, one after another, and throws naming the first absent one, so the
 * private constructor never sees a null view.
 */
package com.gallavan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.R;
import com.gallavan.core.view.CategoryPagerView;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentLowestProductLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CategoryPagerView categoryPagerView;

    @NonNull
    public final GWDLoadingLayout loadingLayout;

    @NonNull
    public final GWDRecyclerView gwdRecyclerView;

    @NonNull
    public final SmartRefreshLayout smartRefreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final StatePageView statePageView;

    /**
     * Private, so every instance comes from bind, after all six lookups have succeeded.
     */
    private FragmentLowestProductLayoutBinding(@NonNull ConstraintLayout rootView,
                                               @NonNull CategoryPagerView categoryPagerView,
                                               @NonNull GWDLoadingLayout loadingLayout,
                                               @NonNull GWDRecyclerView gwdRecyclerView,
                                               @NonNull SmartRefreshLayout smartRefreshLayout,
                                               @NonNull RecyclerView recyclerView,
                                               @NonNull StatePageView statePageView) {
        this.rootView = rootView;
        this.categoryPagerView = categoryPagerView;
        this.loadingLayout = loadingLayout;
        this.gwdRecyclerView = gwdRecyclerView;
        this.smartRefreshLayout = smartRefreshLayout;
        this.recyclerView = recyclerView;
        this.statePageView = statePageView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLowestProductLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent,
                                                             boolean attachToParent) {
        // The inflater never attaches the view itself; a non-null parent only supplies layout
        // params, and attachment happens below through addView, which needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_lowest_product_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLowestProductLayoutBinding bind(@NonNull View rootView) {
        // Set before each lookup, so when a lookup fails it still identifies the view that failed.
        int id;
        // Any failed lookup breaks out of this block to the exception, so the return inside is
        // reached only when every view was found.
        missingId: {
            id = R.id.category_pager_view;
            // Searches inside rootView's children, so an ID carried only by the root itself would
            // not match here.
            CategoryPagerView categoryPagerView = ViewBindings.findChildViewById(rootView, id);
            if (categoryPagerView == null) {
                break missingId;
            }

            id = R.id.loading_layout;
            GWDLoadingLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (loadingLayout == null) {
                break missingId;
            }

            id = R.id.gwd_recycler_view;
            GWDRecyclerView gwdRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (gwdRecyclerView == null) {
                break missingId;
            }

            // The order of the lookups decides which ID is reported when several are absent: with
            // both smart_refresh_layout and recycler_view missing, only smart_refresh_layout is
            // named.
            id = R.id.smart_refresh_layout;
            SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (smartRefreshLayout == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.state_page_view;
            StatePageView statePageView = ViewBindings.findChildViewById(rootView, id);
            if (statePageView == null) {
                break missingId;
            }

            return new FragmentLowestProductLayoutBinding((ConstraintLayout) rootView,
                    categoryPagerView, loadingLayout, gwdRecyclerView, smartRefreshLayout,
                    recyclerView, statePageView);
        }
        // Turns the numeric ID into its package:type/entry name so the message is readable, and
        // the exception stops the caller instead of returning a partly built binding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

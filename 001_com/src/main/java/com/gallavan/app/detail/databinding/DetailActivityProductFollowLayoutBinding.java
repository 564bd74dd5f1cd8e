/*
 * Binds the product follow screen's layout to typed view references. Each inflate overload creates
 * the view tree from the follow layout resource and hands its root to bind. bind resolves each
 * required child by ID, in declaration order, before building the immutable binding. getRoot
 * returns the ConstraintLayout root, and a missing child raises a NullPointerException naming its
 * resource.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.widget.FollowNotifyDialog;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class DetailActivityProductFollowLayoutBinding implements ViewBinding {
    /**
     * Private layout root, exposed through getRoot; bind assumes the layout's top element is a
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RelativeLayout appBar;

    @NonNull
    public final ImageView back;

    /**
     * Despite its type name, this is found among the root's descendants like every other field, so
     * it lives inside this layout's view tree.
     */
    @NonNull
    public final FollowNotifyDialog followNotifyDialog;

    @NonNull
    public final GWDLoadingLayout loadingLayout;

    /**
     * Typed as the plain RecyclerView, not the GWDRecyclerView used by the point product and promo
     * history screens.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout smartRefreshLayout;

    @NonNull
    public final StatePageView statePageView;

    @NonNull
    public final GWDTextView submit;

    @NonNull
    public final GWDTextView title;

    /**
     * Reached only from bind once all nine child lookups have succeeded, so no field is ever null.
     */
    private DetailActivityProductFollowLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull RelativeLayout appBar, @NonNull ImageView back,
            @NonNull FollowNotifyDialog followNotifyDialog,
            @NonNull GWDLoadingLayout loadingLayout, @NonNull RecyclerView recyclerView,
            @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull StatePageView statePageView,
            @NonNull GWDTextView submit, @NonNull GWDTextView title) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.back = back;
        this.followNotifyDialog = followNotifyDialog;
        this.loadingLayout = loadingLayout;
        this.recyclerView = recyclerView;
        this.smartRefreshLayout = smartRefreshLayout;
        this.statePageView = statePageView;
        this.submit = submit;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailActivityProductFollowLayoutBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is inflated against parent only for LayoutParams. Attaching, when asked, happens
     * afterwards so that bind gets the root and not the parent.
     */
    @NonNull
    public static DetailActivityProductFollowLayoutBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.detail_activity_product_follow_layout, parent, false);
        // A null parent with attachToParent true fails here, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailActivityProductFollowLayoutBinding bind(@NonNull View rootView) {
        // Tracks the current lookup so the error after the labeled block names the first view that
        // could not be found.
        int id;
        // Each lookup breaks out of this block on null, skipping the rest; only the complete path
        // reaches the return.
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

            id = R.id.follow_notify_dialog;
            FollowNotifyDialog followNotifyDialog = ViewBindings.findChildViewById(rootView, id);
            if (followNotifyDialog == null) {
                break missingId;
            }

            id = R.id.loading_layout;
            GWDLoadingLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (loadingLayout == null) {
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

            id = R.id.submit;
            GWDTextView submit = ViewBindings.findChildViewById(rootView, id);
            if (submit == null) {
                break missingId;
            }

            id = R.id.title;
            GWDTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root cast runs only here, so a root that is not a ConstraintLayout throws
            // ClassCastException after all lookups pass.
            return new DetailActivityProductFollowLayoutBinding((ConstraintLayout) rootView, appBar, back,
                    followNotifyDialog, loadingLayout, recyclerView, smartRefreshLayout,
                    statePageView, submit, title);
        }
        // Example: a layout without a submit view leaves id as R.id.submit, producing a message
        // ending in id/submit.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the views of the category publish layout to typed fields: app bar, back button, title, a
 * refreshable recycler list and a state page view. inflate creates the layout and passes its root
 * to bind. bind requires all six children and throws, naming the resource of the first one not
 * found. getRoot then hands the root layout to whoever sets it as content.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Every field is filled only by bind, so an instance always holds all six views.
 */
public final class DetailActivityCategoryPublishLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RelativeLayout appbar;

    @NonNull
    public final ImageView back;

    @NonNull
    public final GWDRecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout smartRefreshLayout;

    @NonNull
    public final StatePageView statePageView;

    @NonNull
    public final TextView title;

    /**
     * Private so that instances only come from bind, after every lookup has succeeded.
     */
    private DetailActivityCategoryPublishLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull RelativeLayout appbar, @NonNull ImageView back,
            @NonNull GWDRecyclerView recyclerView, @NonNull SmartRefreshLayout smartRefreshLayout,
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
    public static DetailActivityCategoryPublishLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DetailActivityCategoryPublishLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach off returns the layout root itself, which bind needs. When
        // attachToParent is true the root is added by hand, so parent must then be non-null.
        View root = inflater.inflate(R.layout.detail_activity_category_publish_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the views in field order and stops at the first missing id. A root that is not a
     * ConstraintLayout makes the final cast throw ClassCastException.
     */
    @NonNull
    public static DetailActivityCategoryPublishLayoutBinding bind(@NonNull View rootView) {
        // On the first missing view, leave the block with its id for the error below.
        int id;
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
            GWDRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // This id is written in camel case, unlike the other ids in the layout.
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

            // Reached only when all six lookups found a view.
            return new DetailActivityCategoryPublishLayoutBinding((ConstraintLayout) rootView, appbar,
                    back, recyclerView, smartRefreshLayout, statePageView, title);
        }
        // Converts the missing numeric id to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

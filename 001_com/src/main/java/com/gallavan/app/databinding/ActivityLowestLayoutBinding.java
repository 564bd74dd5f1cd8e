/*
 * Holds typed references to the child views of one inflated layout whose root is a
 * ConstraintLayout. inflate builds the view tree from R.layout.activity_lowest_layout and passes
 * it to bind. bind looks up seven children by ID in a fixed order and stops at the first one that
 * is absent, throwing with that ID's resource name, so the private constructor only ever receives
 * non-null views.
 */
package com.gallavan.app.databinding;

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
import androidx.viewpager.widget.ViewPager;

import com.gallavan.app.R;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.ExpandCategoryView;
import com.gallavan.core.view.filterview.GWDTabLayout;

public final class ActivityLowestLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RelativeLayout relativeLayout;

    @NonNull
    public final ExpandCategoryView expandCategoryView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final StatePageView statePageView;

    @NonNull
    public final GWDTabLayout tabLayout;

    @NonNull
    public final ViewPager viewPager;

    /**
     * Private, so inflate and bind are the only ways to obtain an instance.
     */
    private ActivityLowestLayoutBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull RelativeLayout relativeLayout,
                                        @NonNull ImageView imageView,
                                        @NonNull ExpandCategoryView expandCategoryView,
                                        @NonNull ImageView imageView2,
                                        @NonNull StatePageView statePageView,
                                        @NonNull GWDTabLayout tabLayout,
                                        @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.relativeLayout = relativeLayout;
        this.expandCategoryView = expandCategoryView;
        this.imageView = imageView2;
        this.statePageView = statePageView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root is neither attached to a container nor given layout
     * params from one.
     */
    @NonNull
    public static ActivityLowestLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLowestLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false, so a given parent still supplies layout params
        // and the view is added by hand below; passing true therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_lowest_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLowestLayoutBinding bind(@NonNull View rootView) {
        // id always holds the ID currently being tried, so after a break it names the view that
        // was not found.
        int id;
        // The labeled block lets any failed lookup jump straight to the error after it; reaching
        // the return means all seven lookups succeeded.
        missingId: {
            id = R.id.relative_layout;
            // findChildViewById searches the views inside rootView and returns null when none has
            // the ID, which the check turns into a break.
            RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayout == null) {
                break missingId;
            }

            id = R.id.image_view;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.expand_category_view;
            ExpandCategoryView expandCategoryView = ViewBindings.findChildViewById(rootView, id);
            if (expandCategoryView == null) {
                break missingId;
            }

            id = R.id.image_view2;
            ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
                break missingId;
            }

            id = R.id.state_page_view;
            StatePageView statePageView = ViewBindings.findChildViewById(rootView, id);
            if (statePageView == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            GWDTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new ActivityLowestLayoutBinding((ConstraintLayout) rootView, relativeLayout,
                    imageView, expandCategoryView, imageView2, statePageView, tabLayout, viewPager);
        }
        // For example, if the view_pager lookup fails, id is still R.id.view_pager, and
        // getResourceName gives its full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * View binding for a home list row: getRoot returns the row's ConstraintLayout, and the category
 * pager view is exposed as a public field.
 */
package com.gallavan.app.home.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.gallavan.core.view.CategoryPagerView;

public final class HomeAdapterZdmCategoryBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @NonNull
    public CategoryPagerView categoryPager;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

}

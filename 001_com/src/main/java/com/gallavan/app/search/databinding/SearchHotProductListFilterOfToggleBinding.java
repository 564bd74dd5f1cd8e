/*
 * Wraps a layout whose ConstraintLayout root holds one HotFilterSortsView, exposed as sortTv. Both
 * inflate overloads inflate the layout and pass the root to bind. bind finds the view or throws a
 * NullPointerException naming its id, so a returned binding always holds it.
 */
package com.gallavan.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.search.R;
import com.gallavan.app.search.view.HotFilterSortsView;

public final class SearchHotProductListFilterOfToggleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final HotFilterSortsView sortTv;

    /**
     * Private, so sortTv has always passed bind's null check before it is stored.
     */
    private SearchHotProductListFilterOfToggleBinding(@NonNull ConstraintLayout rootView,
            @NonNull HotFilterSortsView sortTv) {
        this.rootView = rootView;
        this.sortTv = sortTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchHotProductListFilterOfToggleBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Produces a detached view whose root layout_ attributes are not turned into params, since
        // no parent is given.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchHotProductListFilterOfToggleBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches by itself; the parent only supplies layout params, and
        // attachToParent true makes addView attach the root, which requires a non-null parent.
        View root = inflater.inflate(R.layout.search_hot_product_list_filter_of_toggle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchHotProductListFilterOfToggleBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The only lookup; if sort_tv is missing or is another view sharing that id, the break
        // leaves id on sort_tv for the error message.
        missingId: {
            id = R.id.sort_tv;
            HotFilterSortsView sortTv = ViewBindings.findChildViewById(rootView, id);
            if (sortTv == null) {
                break missingId;
            }

            // Throws ClassCastException if the root of the layout is not a ConstraintLayout.
            return new SearchHotProductListFilterOfToggleBinding((ConstraintLayout) rootView,
                    sortTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

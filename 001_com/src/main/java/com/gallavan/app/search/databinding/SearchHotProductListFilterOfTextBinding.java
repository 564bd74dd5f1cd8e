/*
 * Wraps a layout whose root is a ConstraintLayout holding one required title text view. bind does
 * that single lookup and either returns the binding or throws a NullPointerException naming the
 * id, and both inflate overloads end in bind.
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
import com.gallavan.core.view.GWDTextView;

public final class SearchHotProductListFilterOfTextBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final GWDTextView tvTitle;

    /**
     * Called only from bind, once tvTitle has been found.
     */
    private SearchHotProductListFilterOfTextBinding(@NonNull ConstraintLayout rootView,
            @NonNull GWDTextView tvTitle) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchHotProductListFilterOfTextBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached root with no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchHotProductListFilterOfTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, and the parent only shapes layout params; with
        // attachToParent true, the addView below attaches the view and needs a non-null parent.
        View root = inflater.inflate(R.layout.search_hot_product_list_filter_of_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchHotProductListFilterOfTextBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // With only one lookup, a break can only mean tv_title is missing, so id holds that value
        // for the message below.
        missingId: {
            id = R.id.tv_title;
            GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new SearchHotProductListFilterOfTextBinding((ConstraintLayout) rootView, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

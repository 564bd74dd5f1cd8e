/*
 * Gives typed access to the four views of a single product row: image, price, count and title.
 * inflate creates the row and passes its root to bind, which suits a list adapter creating a row
 * for a parent; bind may also wrap an existing row. bind finds all four views or throws, naming
 * the first id it could not resolve, so a returned binding never has a null field.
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
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;

public final class SearchHotProductListAdapterItemProductBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RoundSimpleDraweeView ivImage;

    @NonNull
    public final PriceTextView priceTextView;

    @NonNull
    public final GWDTextView tvCount;

    @NonNull
    public final GWDTextView tvTitle;

    /**
     * Private, so instances come only from bind after all four null checks have passed.
     */
    private SearchHotProductListAdapterItemProductBinding(@NonNull ConstraintLayout rootView,
            @NonNull RoundSimpleDraweeView ivImage, @NonNull PriceTextView priceTextView,
            @NonNull GWDTextView tvCount, @NonNull GWDTextView tvTitle) {
        this.rootView = rootView;
        this.ivImage = ivImage;
        this.priceTextView = priceTextView;
        this.tvCount = tvCount;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchHotProductListAdapterItemProductBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the row is detached and its root layout_ attributes are
        // not turned into params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchHotProductListAdapterItemProductBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent lets the inflater build layout params for the row, while attachToRoot
        // stays false. A list adapter would normally pass false for attachToParent; when it is
        // true, the row is added here and parent must not be null.
        View root = inflater.inflate(R.layout.search_hot_product_list_adapter_item_product, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchHotProductListAdapterItemProductBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Order is image, price, count, title. id is set before each search, so if, for example,
        // the image and price are found but tv_count is missing, the block exits at the third
        // check, tv_title is never searched, and the message names tv_count.
        missingId: {
            id = R.id.iv_image;
            RoundSimpleDraweeView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }

            id = R.id.price_text_view;
            PriceTextView priceTextView = ViewBindings.findChildViewById(rootView, id);
            if (priceTextView == null) {
                break missingId;
            }

            id = R.id.tv_count;
            GWDTextView tvCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCount == null) {
                break missingId;
            }

            id = R.id.tv_title;
            GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the cast throws ClassCastException if the
            // row's root is not a ConstraintLayout.
            return new SearchHotProductListAdapterItemProductBinding((ConstraintLayout) rootView,
                    ivImage, priceTextView, tvCount, tvTitle);
        }
        // Only a break gets here; the resource name makes the message identify the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

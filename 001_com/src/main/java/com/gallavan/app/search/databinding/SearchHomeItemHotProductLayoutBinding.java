/*
 * Gives typed access to the eight child views of the hot-product item layout, so callers can use
 * them without their own id lookups. An instance comes from either inflate overload, which
 * inflates the layout and passes the root to bind, or from calling bind on a view already inflated
 * from that layout. bind resolves the child ids in a fixed order and either returns a fully filled
 * object or throws. Because the constructor is private and only bind calls it, a constructed
 * binding never holds a null view.
 */
package com.gallavan.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.search.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;

public final class SearchHomeItemHotProductLayoutBinding implements ViewBinding {
    /**
     * The inflated or bound root view, handed back by getRoot; bind casts it to ConstraintLayout,
     * so the layout's root must be one.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RoundSimpleDraweeView image;

    @NonNull
    public final AppCompatImageView ivPromoPriceLabel;

    @NonNull
    public final GWDTextView marketName;

    @NonNull
    public final PriceTextView price;

    @NonNull
    public final ConstraintLayout priceLayout;

    @NonNull
    public final ImageView rankIcon;

    @NonNull
    public final GWDTextView title;

    @NonNull
    public final GWDTextView tvOrgPrice;

    /**
     * Private, so the only way to get an instance is through bind, after every argument has passed
     * its null check.
     */
    private SearchHomeItemHotProductLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull RoundSimpleDraweeView image, @NonNull AppCompatImageView ivPromoPriceLabel,
            @NonNull GWDTextView marketName, @NonNull PriceTextView price,
            @NonNull ConstraintLayout priceLayout, @NonNull ImageView rankIcon,
            @NonNull GWDTextView title, @NonNull GWDTextView tvOrgPrice) {
        this.rootView = rootView;
        this.image = image;
        this.ivPromoPriceLabel = ivPromoPriceLabel;
        this.marketName = marketName;
        this.price = price;
        this.priceLayout = priceLayout;
        this.rankIcon = rankIcon;
        this.title = title;
        this.tvOrgPrice = tvOrgPrice;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchHomeItemHotProductLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout_ attributes get no container to build params from,
        // and the view is returned unattached for the caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchHomeItemHotProductLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root, and
        // attachToRoot is always false; attaching happens in the addView below instead.
        View root = inflater.inflate(R.layout.search_home_item_hot_product_layout, parent, false);
        // When attachToParent is true, parent must not be null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchHomeItemHotProductLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each step stores its id before searching, so a break leaves id naming exactly the
        // missing view. For example, if image and ivPromoPriceLabel are found but market_name is
        // absent, the block exits at the third check, the last five lookups never run, and the
        // exception names market_name.
        missingId: {
            id = R.id.image;
            RoundSimpleDraweeView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.iv_promo_price_label;
            AppCompatImageView ivPromoPriceLabel = ViewBindings.findChildViewById(rootView, id);
            if (ivPromoPriceLabel == null) {
                break missingId;
            }

            id = R.id.market_name;
            GWDTextView marketName = ViewBindings.findChildViewById(rootView, id);
            if (marketName == null) {
                break missingId;
            }

            id = R.id.price;
            PriceTextView price = ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
                break missingId;
            }

            id = R.id.price_layout;
            ConstraintLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
            if (priceLayout == null) {
                break missingId;
            }

            id = R.id.rank_icon;
            ImageView rankIcon = ViewBindings.findChildViewById(rootView, id);
            if (rankIcon == null) {
                break missingId;
            }

            id = R.id.title;
            GWDTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.tv_org_price;
            GWDTextView tvOrgPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvOrgPrice == null) {
                break missingId;
            }

            // Reached only when all eight lookups returned a view; the cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            return new SearchHomeItemHotProductLayoutBinding((ConstraintLayout) rootView, image,
                    ivPromoPriceLabel, marketName, price, priceLayout, rankIcon, title,
                    tvOrgPrice);
        }
        // Converts the failing numeric id into its resource name, so the message names the layout
        // entry rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

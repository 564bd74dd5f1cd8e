/*
 * Binds the point product detail screen's layout to typed view references. Each inflate overload
 * builds the view tree and passes its root to bind. bind looks up the required descendants by ID
 * in a fixed order and gives them, with the root, to the private constructor. Fields are final and
 * set once, so a binding either holds every view or is never created. A missing ID ends in a
 * NullPointerException that names it.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.activity.view.DetailBottomLoginLayout;
import com.gallavan.app.detail.widget.MoreRevealedsLayout;
import com.gallavan.app.detail.widget.PriceProtectionTipView;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class DetailActivityPointProductDetailLayoutBinding implements ViewBinding {
    /**
     * The layout root. It is kept private and reached only through getRoot, which gives callers
     * the view to place on screen.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View actionBarBackgroundView;

    @NonNull
    public final RelativeLayout appBar;

    @NonNull
    public final ImageView back;

    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final GWDTextView buy;

    @NonNull
    public final View buyLayoutDivider;

    /**
     * The same object as the root: bind gets this field by casting rootView to ConstraintLayout,
     * not by searching for a child ID, so container == getRoot().
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final DetailBottomLoginLayout detailBottomLoginLayout;

    @NonNull
    public final ImageView menuIcon;

    @NonNull
    public final MoreRevealedsLayout moreRevealedsLayout;

    @NonNull
    public final PriceProtectionTipView priceProtectionTipView;

    @NonNull
    public final GWDRecyclerView recyclerView;

    @NonNull
    public final ConstraintLayout revealedImageViewGroup;

    @NonNull
    public final GWDTextView share;

    @NonNull
    public final LinearLayout shareLayout;

    @NonNull
    public final SmartRefreshLayout smartRefreshLayout;

    @NonNull
    public final StatePageView statePageView;

    @NonNull
    public final GWDTextView title;

    private DetailActivityPointProductDetailLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull View actionBarBackgroundView, @NonNull RelativeLayout appBar,
            @NonNull ImageView back, @NonNull ConstraintLayout bottomLayout,
            @NonNull GWDTextView buy, @NonNull View buyLayoutDivider,
            @NonNull ConstraintLayout container,
            @NonNull DetailBottomLoginLayout detailBottomLoginLayout,
            @NonNull ImageView menuIcon, @NonNull MoreRevealedsLayout moreRevealedsLayout,
            @NonNull PriceProtectionTipView priceProtectionTipView,
            @NonNull GWDRecyclerView recyclerView,
            @NonNull ConstraintLayout revealedImageViewGroup, @NonNull GWDTextView share,
            @NonNull LinearLayout shareLayout, @NonNull SmartRefreshLayout smartRefreshLayout,
            @NonNull StatePageView statePageView, @NonNull GWDTextView title) {
        this.rootView = rootView;
        this.actionBarBackgroundView = actionBarBackgroundView;
        this.appBar = appBar;
        this.back = back;
        this.bottomLayout = bottomLayout;
        this.buy = buy;
        this.buyLayoutDivider = buyLayoutDivider;
        this.container = container;
        this.detailBottomLoginLayout = detailBottomLoginLayout;
        this.menuIcon = menuIcon;
        this.moreRevealedsLayout = moreRevealedsLayout;
        this.priceProtectionTipView = priceProtectionTipView;
        this.recyclerView = recyclerView;
        this.revealedImageViewGroup = revealedImageViewGroup;
        this.share = share;
        this.shareLayout = shareLayout;
        this.smartRefreshLayout = smartRefreshLayout;
        this.statePageView = statePageView;
        this.title = title;
    }

    /**
     * Narrows the ViewBinding return type from View to ConstraintLayout, matching the cast bind
     * applies to the root.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater has nothing to build LayoutParams for the root from, and the
     * root is left unattached for the caller to place.
     */
    @NonNull
    public static DetailActivityPointProductDetailLayoutBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When a parent is given, the inflater uses it to build the root's LayoutParams. Attaching is
     * then done separately so that bind always receives the layout root and not the parent.
     */
    @NonNull
    public static DetailActivityPointProductDetailLayoutBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.detail_activity_point_product_detail_layout, parent, false);
        // parent must be non-null whenever attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailActivityPointProductDetailLayoutBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress. After a break it still names the view that was
        // not found, which the code after the labeled block reports.
        int id;
        // Each successful path returns from inside this block, so reaching the code after it means
        // a required view was absent. Lookups run in the order written and stop at the first miss.
        missingId: {
            id = R.id.action_bar_background_view;
            View actionBarBackgroundView = ViewBindings.findChildViewById(rootView, id);
            if (actionBarBackgroundView == null) {
                break missingId;
            }

            id = R.id.app_bar;
            // findChildViewById returns a generic type assigned to the declared class, so a view
            // with this ID but an unrelated class throws ClassCastException here instead of
            // breaking out.
            RelativeLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.bottom_layout;
            ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.buy;
            GWDTextView buy = ViewBindings.findChildViewById(rootView, id);
            if (buy == null) {
                break missingId;
            }

            id = R.id.buy_layout_divider;
            View buyLayoutDivider = ViewBindings.findChildViewById(rootView, id);
            if (buyLayoutDivider == null) {
                break missingId;
            }

            // The root doubles as the container field. This cast runs after the first six lookups,
            // so a root that is not a ConstraintLayout fails here with ClassCastException.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.detail_bottom_login_layout;
            DetailBottomLoginLayout detailBottomLoginLayout = ViewBindings.findChildViewById(rootView, id);
            if (detailBottomLoginLayout == null) {
                break missingId;
            }

            id = R.id.menu_icon;
            ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
            if (menuIcon == null) {
                break missingId;
            }

            id = R.id.more_revealeds_layout;
            MoreRevealedsLayout moreRevealedsLayout = ViewBindings.findChildViewById(rootView, id);
            if (moreRevealedsLayout == null) {
                break missingId;
            }

            id = R.id.price_protection_tip_view;
            PriceProtectionTipView priceProtectionTipView = ViewBindings.findChildViewById(rootView, id);
            if (priceProtectionTipView == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            GWDRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.revealed_image_view_group;
            ConstraintLayout revealedImageViewGroup = ViewBindings.findChildViewById(rootView, id);
            if (revealedImageViewGroup == null) {
                break missingId;
            }

            id = R.id.share;
            GWDTextView share = ViewBindings.findChildViewById(rootView, id);
            if (share == null) {
                break missingId;
            }

            id = R.id.share_layout;
            LinearLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
            if (shareLayout == null) {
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

            id = R.id.title;
            GWDTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Every argument is non-null at this point; the root is cast again for the rootView
            // field, giving the same object as container.
            return new DetailActivityPointProductDetailLayoutBinding((ConstraintLayout) rootView, actionBarBackgroundView,
                    appBar, back, bottomLayout, buy, buyLayoutDivider, container, detailBottomLoginLayout,
                    menuIcon, moreRevealedsLayout, priceProtectionTipView, recyclerView,
                    revealedImageViewGroup, share, shareLayout, smartRefreshLayout, statePageView,
                    title);
        }
        // Example: if menu_icon is absent, id still equals R.id.menu_icon, and getResourceName
        // yields a name of the form package:id/menu_icon for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // No binding is returned on this path, so a caller gets either every view or this
        // exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the add-follow result screen. bind finds each of its 23 required child views by id and
 * throws with that id's resource name if one is absent; the inflate methods create the layout and
 * pass its root to bind. Only the root and seven views are kept as fields, and the other lookups
 * only prove that those views exist.
 */
package com.gallavan.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.user.R;
import com.gallavan.core.view.CheckView;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;

public final class UserActivityFollowAddResultBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView couponPriceIcon;

    @NonNull
    public final RoundSimpleDraweeView productImage;

    @NonNull
    public final ConstraintLayout priceLayout;

    @NonNull
    public final RecyclerView priceRecyclerView;

    @NonNull
    public final PriceTextView priceTextView;

    @NonNull
    public final GWDTextView marketText;

    @NonNull
    public final GWDTextView titleText;

    /**
     * Receives the root and all 23 looked-up views in lookup order, but keeps only the root and
     * the seven public fields. Every other parameter is accepted and not stored.
     */
    private UserActivityFollowAddResultBinding(@NonNull ConstraintLayout rootView,
            @NonNull RelativeLayout actionBar, @NonNull AppCompatImageView back,
            @NonNull CheckView cvWechatNotifyBind, @NonNull Guideline guideline,
            @NonNull AppCompatImageView couponPriceIcon, @NonNull RoundSimpleDraweeView productImage,
            @NonNull GWDTextView moreNotifyLabel, @NonNull RadioGroup moreNotifyRadioGroup,
            @NonNull RadioButton moreNotifyRbNo, @NonNull RadioButton moreNotifyRbYes,
            @NonNull GWDTextView moreNotifyTipNo, @NonNull GWDTextView moreNotifyTipYes,
            @NonNull GWDTextView notifyPriceLabel, @NonNull ConstraintLayout priceLayout,
            @NonNull LinearLayout notifySetting, @NonNull ConstraintLayout notifyWechatLayout,
            @NonNull RecyclerView priceRecyclerView, @NonNull PriceTextView priceTextView,
            @NonNull GWDTextView tipLayout, @NonNull GWDTextView marketText,
            @NonNull GWDTextView submitText, @NonNull GWDTextView titleText,
            @NonNull GWDTextView wechatNotifyTitle) {
        this.rootView = rootView;
        this.couponPriceIcon = couponPriceIcon;
        this.productImage = productImage;
        this.priceLayout = priceLayout;
        this.priceRecyclerView = priceRecyclerView;
        this.priceTextView = priceTextView;
        this.marketText = marketText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout passed to bind, which is non-null once construction
        // succeeds.
        return rootView;
    }

    @NonNull
    public static UserActivityFollowAddResultBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout parameters are not resolved against any
        // container and the view stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserActivityFollowAddResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, so the call returns the layout
        // root itself rather than the parent, and the root is then added by hand. A true
        // attachToParent therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.user_activity_follow_add_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind checks the children and casts the root, so a successful inflate returns a complete
        // binding.
        return bind(root);
    }

    @NonNull
    public static UserActivityFollowAddResultBinding bind(@NonNull View rootView) {
        // Looks up every required child view; a missing one breaks out with its id.
        int id;
        // The lookups run in a fixed order, and the first null ends the block early with id still
        // holding that lookup's id. Only the first missing view is reported, even if several are
        // absent.
        missingId: {
            id = R.id.action_bar;
            // findChildViewById returns a generic type, so a view with a matching id but the wrong
            // class fails at this assignment's cast rather than inside the lookup.
            RelativeLayout actionBar = ViewBindings.findChildViewById(rootView, id);
            if (actionBar == null) {
                break missingId;
            }

            id = R.id.back;
            AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.cv_wechat_notify_bind;
            CheckView cvWechatNotifyBind = ViewBindings.findChildViewById(rootView, id);
            if (cvWechatNotifyBind == null) {
                break missingId;
            }

            id = R.id.guideline;
            // The Guideline is required like the visible views, and its absence alone stops
            // binding.
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.iv_after_coupon_price;
            AppCompatImageView couponPriceIcon = ViewBindings.findChildViewById(rootView, id);
            if (couponPriceIcon == null) {
                break missingId;
            }

            id = R.id.iv_image;
            RoundSimpleDraweeView productImage = ViewBindings.findChildViewById(rootView, id);
            if (productImage == null) {
                break missingId;
            }

            id = R.id.more_notify_label;
            GWDTextView moreNotifyLabel = ViewBindings.findChildViewById(rootView, id);
            if (moreNotifyLabel == null) {
                break missingId;
            }

            id = R.id.more_notify_radio_group;
            RadioGroup moreNotifyRadioGroup = ViewBindings.findChildViewById(rootView, id);
            if (moreNotifyRadioGroup == null) {
                break missingId;
            }

            id = R.id.more_notify_rb_no;
            RadioButton moreNotifyRbNo = ViewBindings.findChildViewById(rootView, id);
            if (moreNotifyRbNo == null) {
                break missingId;
            }

            id = R.id.more_notify_rb_yes;
            RadioButton moreNotifyRbYes = ViewBindings.findChildViewById(rootView, id);
            if (moreNotifyRbYes == null) {
                break missingId;
            }

            id = R.id.more_notify_tip_no;
            GWDTextView moreNotifyTipNo = ViewBindings.findChildViewById(rootView, id);
            if (moreNotifyTipNo == null) {
                break missingId;
            }

            id = R.id.more_notify_tip_yes;
            GWDTextView moreNotifyTipYes = ViewBindings.findChildViewById(rootView, id);
            if (moreNotifyTipYes == null) {
                break missingId;
            }

            id = R.id.notify_price_label;
            GWDTextView notifyPriceLabel = ViewBindings.findChildViewById(rootView, id);
            if (notifyPriceLabel == null) {
                break missingId;
            }

            id = R.id.notify_price_layout;
            ConstraintLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
            if (priceLayout == null) {
                break missingId;
            }

            id = R.id.notify_setting;
            LinearLayout notifySetting = ViewBindings.findChildViewById(rootView, id);
            if (notifySetting == null) {
                break missingId;
            }

            id = R.id.notify_wechat_layout;
            ConstraintLayout notifyWechatLayout = ViewBindings.findChildViewById(rootView, id);
            if (notifyWechatLayout == null) {
                break missingId;
            }

            // This lookup and the next supply two of the seven views kept as fields.
            id = R.id.price_recycler_view;
            RecyclerView priceRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (priceRecyclerView == null) {
                break missingId;
            }

            id = R.id.price_text_view;
            PriceTextView priceTextView = ViewBindings.findChildViewById(rootView, id);
            if (priceTextView == null) {
                break missingId;
            }

            id = R.id.tip_layout;
            GWDTextView tipLayout = ViewBindings.findChildViewById(rootView, id);
            if (tipLayout == null) {
                break missingId;
            }

            id = R.id.tv_market;
            GWDTextView marketText = ViewBindings.findChildViewById(rootView, id);
            if (marketText == null) {
                break missingId;
            }

            id = R.id.tv_submit;
            GWDTextView submitText = ViewBindings.findChildViewById(rootView, id);
            if (submitText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            GWDTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.wechat_notify_title;
            GWDTextView wechatNotifyTitle = ViewBindings.findChildViewById(rootView, id);
            if (wechatNotifyTitle == null) {
                break missingId;
            }

            // Reached only when all 23 lookups succeed. The cast requires the root itself to be a
            // ConstraintLayout, and any other root type throws ClassCastException here.
            return new UserActivityFollowAddResultBinding((ConstraintLayout) rootView, actionBar,
                    back, cvWechatNotifyBind, guideline, couponPriceIcon, productImage,
                    moreNotifyLabel, moreNotifyRadioGroup, moreNotifyRbNo, moreNotifyRbYes,
                    moreNotifyTipNo, moreNotifyTipYes, notifyPriceLabel, priceLayout, notifySetting,
                    notifyWechatLayout, priceRecyclerView, priceTextView, tipLayout, marketText,
                    submitText, titleText, wechatNotifyTitle);
        }
        // getResourceName gives the full package:type/name form, so a missing back view is
        // reported by its name ending in id/back rather than by its integer id.
        String missingId = rootView.getResources().getResourceName(id);
        // Binding throws instead of returning null, so callers get either a complete binding or an
        // exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps one inflated dialog layout in an object that has a typed, non-null field for each of its
 * nineteen named child views, so callers reach those views without doing their own lookups. Views
 * pass from inflate, which creates the tree, into bind, which finds every child by id and hands
 * them all to the private constructor. An instance is produced only when every lookup succeeds,
 * and the first absent id stops binding with an exception that names it. Instances hold nothing
 * beyond final view references, and nothing here changes the views after binding.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.CheckView;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.MaxHeightRecyclerView;
import com.gallavan.core.view.flow.FlowLayout;

public final class DetailDialogCollectSettingBinding implements ViewBinding {
    /**
     * Root of the inflated tree. It is kept private and exposed only through getRoot, and it is
     * the same view object that was passed to bind, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as plain View, like viewThresholdLine, so only View methods are available on it
     * without a cast.
     */
    @NonNull
    public final View blankView;

    @NonNull
    public final ConstraintLayout container;

    /**
     * The binding only stores this reference and sets no state or listener on it, which holds for
     * every field here.
     */
    @NonNull
    public final CheckView detailDialogCollectSettingMultiCv;

    @NonNull
    public final GWDTextView detailDialogCollectSettingMultiLabel;

    @NonNull
    public final ConstraintLayout detailDialogCollectSettingMultiLayout;

    @NonNull
    public final MaxHeightRecyclerView dialogOfSameRecyclerView;

    @NonNull
    public final GWDTextView dialogOfSubmit;

    @NonNull
    public final AppCompatEditText edThresholdPrice;

    @NonNull
    public final AppCompatImageView ivCloseIcon;

    @NonNull
    public final AppCompatImageView ivThresholdEdit;

    @NonNull
    public final AppCompatTextView sameNotifyLabel;

    @NonNull
    public final ConstraintLayout sameProductNotifyLayout;

    @NonNull
    public final FlowLayout thresholdFlowLayout;

    @NonNull
    public final GWDTextView tvSuggestionPriceLabel;

    @NonNull
    public final GWDTextView tvThresholdLabel;

    @NonNull
    public final GWDTextView tvThresholdSym;

    @NonNull
    public final GWDTextView tvThresholdTip;

    @NonNull
    public final GWDTextView tvTitle;

    @NonNull
    public final View viewThresholdLine;

    private DetailDialogCollectSettingBinding(@NonNull ConstraintLayout rootView, @NonNull View blankView,
            @NonNull ConstraintLayout container, @NonNull CheckView detailDialogCollectSettingMultiCv,
            @NonNull GWDTextView detailDialogCollectSettingMultiLabel,
            @NonNull ConstraintLayout detailDialogCollectSettingMultiLayout,
            @NonNull MaxHeightRecyclerView dialogOfSameRecyclerView, @NonNull GWDTextView dialogOfSubmit,
            @NonNull AppCompatEditText edThresholdPrice, @NonNull AppCompatImageView ivCloseIcon,
            @NonNull AppCompatImageView ivThresholdEdit, @NonNull AppCompatTextView sameNotifyLabel,
            @NonNull ConstraintLayout sameProductNotifyLayout, @NonNull FlowLayout thresholdFlowLayout,
            @NonNull GWDTextView tvSuggestionPriceLabel, @NonNull GWDTextView tvThresholdLabel,
            @NonNull GWDTextView tvThresholdSym, @NonNull GWDTextView tvThresholdTip, @NonNull GWDTextView tvTitle,
            @NonNull View viewThresholdLine) {
        this.rootView = rootView;
        this.blankView = blankView;
        this.container = container;
        this.detailDialogCollectSettingMultiCv = detailDialogCollectSettingMultiCv;
        this.detailDialogCollectSettingMultiLabel = detailDialogCollectSettingMultiLabel;
        this.detailDialogCollectSettingMultiLayout = detailDialogCollectSettingMultiLayout;
        this.dialogOfSameRecyclerView = dialogOfSameRecyclerView;
        this.dialogOfSubmit = dialogOfSubmit;
        this.edThresholdPrice = edThresholdPrice;
        this.ivCloseIcon = ivCloseIcon;
        this.ivThresholdEdit = ivThresholdEdit;
        this.sameNotifyLabel = sameNotifyLabel;
        this.sameProductNotifyLayout = sameProductNotifyLayout;
        this.thresholdFlowLayout = thresholdFlowLayout;
        this.tvSuggestionPriceLabel = tvSuggestionPriceLabel;
        this.tvThresholdLabel = tvThresholdLabel;
        this.tvThresholdSym = tvThresholdSym;
        this.tvThresholdTip = tvThresholdTip;
        this.tvTitle = tvTitle;
        this.viewThresholdLine = viewThresholdLine;
    }

    /**
     * Returns the top of the tree that every public field lives under, which is the view to hand
     * to a dialog or container.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the root's layout parameters from the XML
     * are not resolved against any container. Use the three-argument form when a parent is known.
     */
    @NonNull
    public static DetailDialogCollectSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because parent.addView is then called
     * on it directly. When it is false, parent may be null and is only consulted by the inflater.
     */
    @NonNull
    public static DetailDialogCollectSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here and adding the view by hand below keeps root pointing at the inflated
        // layout itself. With true, LayoutInflater would return the parent instead, and bind would
        // search the wrong tree.
        View root = inflater.inflate(R.layout.detail_dialog_collect_setting, parent, false);
        if (attachToParent) {
            // The view is added before bind runs, so if bind then throws, the inflated layout is
            // already a child of parent.
            parent.addView(root);
        }
        // Binding does not depend on whether the view was attached, because lookups start from
        // root either way.
        return bind(root);
    }

    /**
     * Works on any view tree that carries these ids, including one inflated elsewhere, as long as
     * its root is a ConstraintLayout. Otherwise the cast at the end throws ClassCastException
     * after all lookups have passed.
     */
    @NonNull
    public static DetailDialogCollectSettingBinding bind(@NonNull View rootView) {
        // The first missing view breaks out of the block; its id is reported below.
        int id;
        // Leaving this block by break skips the return, so control reaches the code after the
        // block only when a view was not found.
        missingId: {
            // id is set before each lookup so that after a break it still holds the id that
            // failed. For example, if blank_view is found but container is not, id equals
            // R.id.container when the block exits.
            id = R.id.blank_view;
            // ViewBindings.findChildViewById searches the descendants of rootView, not rootView
            // itself, so an id placed on the root would count as missing.
            View blankView = ViewBindings.findChildViewById(rootView, id);
            if (blankView == null) {
                break missingId;
            }

            // The lookup is limited to this root's tree, so a view with the same id in another
            // layout does not interfere.
            id = R.id.container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.detail_dialog_collect_setting_multi_cv;
            CheckView detailDialogCollectSettingMultiCv = ViewBindings.findChildViewById(rootView, id);
            if (detailDialogCollectSettingMultiCv == null) {
                break missingId;
            }

            id = R.id.detail_dialog_collect_setting_multi_label;
            GWDTextView detailDialogCollectSettingMultiLabel = ViewBindings.findChildViewById(rootView, id);
            if (detailDialogCollectSettingMultiLabel == null) {
                break missingId;
            }

            id = R.id.detail_dialog_collect_setting_multi_layout;
            ConstraintLayout detailDialogCollectSettingMultiLayout = ViewBindings.findChildViewById(rootView, id);
            if (detailDialogCollectSettingMultiLayout == null) {
                break missingId;
            }

            // Lookups run in alphabetical order of the id names. When several views are missing,
            // only the first one in this order appears in the message.
            id = R.id.dialog_of_same_recycler_view;
            MaxHeightRecyclerView dialogOfSameRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (dialogOfSameRecyclerView == null) {
                break missingId;
            }

            id = R.id.dialog_of_submit;
            GWDTextView dialogOfSubmit = ViewBindings.findChildViewById(rootView, id);
            if (dialogOfSubmit == null) {
                break missingId;
            }

            id = R.id.ed_threshold_price;
            AppCompatEditText edThresholdPrice = ViewBindings.findChildViewById(rootView, id);
            if (edThresholdPrice == null) {
                break missingId;
            }

            id = R.id.iv_close_icon;
            AppCompatImageView ivCloseIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivCloseIcon == null) {
                break missingId;
            }

            id = R.id.iv_threshold_edit;
            AppCompatImageView ivThresholdEdit = ViewBindings.findChildViewById(rootView, id);
            if (ivThresholdEdit == null) {
                break missingId;
            }

            id = R.id.same_notify_label;
            AppCompatTextView sameNotifyLabel = ViewBindings.findChildViewById(rootView, id);
            if (sameNotifyLabel == null) {
                break missingId;
            }

            id = R.id.same_product_notify_layout;
            ConstraintLayout sameProductNotifyLayout = ViewBindings.findChildViewById(rootView, id);
            if (sameProductNotifyLayout == null) {
                break missingId;
            }

            id = R.id.threshold_flow_layout;
            FlowLayout thresholdFlowLayout = ViewBindings.findChildViewById(rootView, id);
            if (thresholdFlowLayout == null) {
                break missingId;
            }

            id = R.id.tv_suggestion_price_label;
            GWDTextView tvSuggestionPriceLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvSuggestionPriceLabel == null) {
                break missingId;
            }

            id = R.id.tv_threshold_label;
            GWDTextView tvThresholdLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvThresholdLabel == null) {
                break missingId;
            }

            id = R.id.tv_threshold_sym;
            GWDTextView tvThresholdSym = ViewBindings.findChildViewById(rootView, id);
            if (tvThresholdSym == null) {
                break missingId;
            }

            id = R.id.tv_threshold_tip;
            GWDTextView tvThresholdTip = ViewBindings.findChildViewById(rootView, id);
            if (tvThresholdTip == null) {
                break missingId;
            }

            id = R.id.tv_title;
            GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.view_threshold_line;
            View viewThresholdLine = ViewBindings.findChildViewById(rootView, id);
            if (viewThresholdLine == null) {
                break missingId;
            }

            // The argument order must match the constructor's parameter list. Many neighbouring
            // parameters share the type GWDTextView, so a swap would still compile but bind the
            // wrong view.
            return new DetailDialogCollectSettingBinding((ConstraintLayout) rootView, blankView, container,
                    detailDialogCollectSettingMultiCv, detailDialogCollectSettingMultiLabel,
                    detailDialogCollectSettingMultiLayout, dialogOfSameRecyclerView, dialogOfSubmit, edThresholdPrice,
                    ivCloseIcon, ivThresholdEdit, sameNotifyLabel, sameProductNotifyLayout, thresholdFlowLayout,
                    tvSuggestionPriceLabel, tvThresholdLabel, tvThresholdSym, tvThresholdTip, tvTitle,
                    viewThresholdLine);
        }
        // getResourceName turns the integer id into its full resource name in package:type/entry
        // form, which makes the message readable. It needs rootView's Resources to do this.
        String missingId = rootView.getResources().getResourceName(id);
        // The NullPointerException propagates out of bind and out of both inflate overloads, so
        // callers of either see the same failure.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

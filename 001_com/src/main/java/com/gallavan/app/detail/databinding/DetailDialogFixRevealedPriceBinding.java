/*
 * Binds a layout rooted in a ConstraintLayout to six typed fields, among them an
 * AppCompatEditText, an AppCompatImageView and three GWDTextViews. inflate creates the view tree
 * and passes it to bind, which resolves each id in turn and then calls the private constructor.
 * The first id not found aborts binding with a NullPointerException naming it, so every returned
 * instance has all fields non-null.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

public final class DetailDialogFixRevealedPriceBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as plain View. bind requires it to exist but never casts it to anything more specific.
     */
    @NonNull
    public final View bottomView;

    /**
     * The binding sets no text, filter or listener on this field, so any input handling happens
     * outside this class.
     */
    @NonNull
    public final AppCompatEditText edittextPrice;

    @NonNull
    public final GWDTextView fixPriceLabel;

    @NonNull
    public final AppCompatImageView ivDialogClose;

    @NonNull
    public final GWDTextView tvSubmit;

    @NonNull
    public final GWDTextView tvSym;

    /**
     * Private, so bind is its only caller and every argument it receives has already been checked
     * for null.
     */
    private DetailDialogFixRevealedPriceBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomView,
            @NonNull AppCompatEditText edittextPrice, @NonNull GWDTextView fixPriceLabel,
            @NonNull AppCompatImageView ivDialogClose, @NonNull GWDTextView tvSubmit, @NonNull GWDTextView tvSym) {
        this.rootView = rootView;
        this.bottomView = bottomView;
        this.edittextPrice = edittextPrice;
        this.fixPriceLabel = fixPriceLabel;
        this.ivDialogClose = ivDialogClose;
        this.tvSubmit = tvSubmit;
        this.tvSym = tvSym;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailDialogFixRevealedPriceBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as calling the three-argument form with a null parent and attachToParent false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DetailDialogFixRevealedPriceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so root is the inflated layout rather than the parent. If
        // attachToParent is true, a null parent makes addView throw NullPointerException.
        View root = inflater.inflate(R.layout.detail_dialog_fix_revealed_price, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailDialogFixRevealedPriceBinding bind(@NonNull View rootView) {
        // The first missing view breaks out of the block; its id is reported below.
        int id;
        // Each id is assigned before its lookup, so after a break it names the view that was not
        // found. If edittext_price is absent, id holds R.id.edittext_price and the message names
        // that entry.
        missingId: {
            id = R.id.bottom_view;
            // findChildViewById skips rootView itself and returns null if nothing below it
            // matches.
            View bottomView = ViewBindings.findChildViewById(rootView, id);
            if (bottomView == null) {
                break missingId;
            }

            id = R.id.edittext_price;
            AppCompatEditText edittextPrice = ViewBindings.findChildViewById(rootView, id);
            if (edittextPrice == null) {
                break missingId;
            }

            id = R.id.fix_price_label;
            GWDTextView fixPriceLabel = ViewBindings.findChildViewById(rootView, id);
            if (fixPriceLabel == null) {
                break missingId;
            }

            id = R.id.iv_dialog_close;
            AppCompatImageView ivDialogClose = ViewBindings.findChildViewById(rootView, id);
            if (ivDialogClose == null) {
                break missingId;
            }

            id = R.id.tv_submit;
            GWDTextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
            if (tvSubmit == null) {
                break missingId;
            }

            id = R.id.tv_sym;
            GWDTextView tvSym = ViewBindings.findChildViewById(rootView, id);
            if (tvSym == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root, and the argument order must follow the
            // constructor's parameters.
            return new DetailDialogFixRevealedPriceBinding((ConstraintLayout) rootView, bottomView, edittextPrice,
                    fixPriceLabel, ivDialogClose, tvSubmit, tvSym);
        }
        // Only the first missing id in lookup order reaches the message. Any later missing ids
        // show up only after the first is restored.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

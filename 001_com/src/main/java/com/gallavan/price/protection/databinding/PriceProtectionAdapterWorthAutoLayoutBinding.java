/*
 * Binds the three child views of R.layout.price_protection_adapter_worth_auto_layout, whose root
 * must be a ConstraintLayout, into final fields. inflate creates the tree, optionally attaches it
 * to a parent, and then calls bind. bind resolves cv_switch, tv_desc and tv_title in that order.
 * The private constructor runs only if all three are found; otherwise a NullPointerException names
 * the first missing id.
 */
package com.gallavan.price.protection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.core.view.CheckView;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.price.protection.R;

/**
 * Instances come only from bind, so any binding a caller holds has all three views set.
 */
public final class PriceProtectionAdapterWorthAutoLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final CheckView cvSwitch;
    @NonNull
    public final GWDTextView tvDesc;
    @NonNull
    public final GWDTextView tvTitle;
    private PriceProtectionAdapterWorthAutoLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull CheckView cvSwitch, @NonNull GWDTextView tvDesc, @NonNull GWDTextView tvTitle) {
        this.rootView = rootView;
        this.cvSwitch = cvSwitch;
        this.tvDesc = tvDesc;
        this.tvTitle = tvTitle;
    }
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
    @NonNull
    public static PriceProtectionAdapterWorthAutoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    @NonNull
    public static PriceProtectionAdapterWorthAutoLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so parent only supplies the root's LayoutParams. Attaching,
        // if requested, is done by the addView call below, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.price_protection_adapter_worth_auto_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    /**
     * Fails fast: with tv_desc and tv_title both absent, id stops at tv_desc, and only that name
     * appears in the message.
     */
    @NonNull
    public static PriceProtectionAdapterWorthAutoLayoutBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then holds that view's id.
        int id;
        missingId: {
            id = R.id.cv_switch;
            CheckView cvSwitch = ViewBindings.findChildViewById(rootView, id);
            if (cvSwitch == null) {
                break missingId;
            }
            id = R.id.tv_desc;
            GWDTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }
            id = R.id.tv_title;
            GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            // Reached only after all three lookups succeed. The cast throws ClassCastException if
            // the layout's root is not a ConstraintLayout.
            return new PriceProtectionAdapterWorthAutoLayoutBinding((ConstraintLayout) rootView, cvSwitch, tvDesc,
                    tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

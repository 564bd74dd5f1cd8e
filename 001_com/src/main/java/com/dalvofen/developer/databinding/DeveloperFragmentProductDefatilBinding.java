/*
 * Binds the views of the developer_fragment_product_defatil layout to typed fields. inflate builds
 * the layout from a LayoutInflater and hands its root to bind. bind looks up seven child views by
 * id and builds the binding from them. If any lookup returns null, bind throws with that view's
 * resource name, so a caller gets either a binding with every field set or none at all.
 */
package com.dalvofen.developer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvofen.developer.R;
import com.gallavan.core.view.GWDTextView;

public final class DeveloperFragmentProductDefatilBinding implements ViewBinding {
    /**
     * Kept private and handed out only through getRoot, while the child views are public final
     * fields.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final NestedScrollView nestedScrollView;

    @NonNull
    public final View revealedHeaderView;

    @NonNull
    public final RadioButton revealedRadioButton1;

    @NonNull
    public final RadioButton revealedRadioButton2;

    @NonNull
    public final RadioGroup revealedRadioGroup;

    @NonNull
    public final GWDTextView tvRevealedTitle;

    @NonNull
    public final View viewDivider;

    private DeveloperFragmentProductDefatilBinding(@NonNull ConstraintLayout rootView,
            @NonNull NestedScrollView nestedScrollView, @NonNull View revealedHeaderView,
            @NonNull RadioButton revealedRadioButton1, @NonNull RadioButton revealedRadioButton2,
            @NonNull RadioGroup revealedRadioGroup, @NonNull GWDTextView tvRevealedTitle,
            @NonNull View viewDivider) {
        this.rootView = rootView;
        this.nestedScrollView = nestedScrollView;
        this.revealedHeaderView = revealedHeaderView;
        this.revealedRadioButton1 = revealedRadioButton1;
        this.revealedRadioButton2 = revealedRadioButton2;
        this.revealedRadioGroup = revealedRadioGroup;
        this.tvRevealedTitle = tvRevealedTitle;
        this.viewDivider = viewDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeveloperFragmentProductDefatilBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root is neither attached nor given layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeveloperFragmentProductDefatilBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false and adds the root itself afterwards. When
        // attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        View root = inflater.inflate(R.layout.developer_fragment_product_defatil, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeveloperFragmentProductDefatilBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block while id still holds the id being
        // searched. The error message therefore names the first missing view in this order, even
        // when several are absent.
        missingId: {
            id = R.id.nested_scroll_view;
            NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollView == null) {
                break missingId;
            }
            id = R.id.revealed_header_view;
            View revealedHeaderView = ViewBindings.findChildViewById(rootView, id);
            if (revealedHeaderView == null) {
                break missingId;
            }
            id = R.id.revealed_radio_button1;
            RadioButton revealedRadioButton1 = ViewBindings.findChildViewById(rootView, id);
            if (revealedRadioButton1 == null) {
                break missingId;
            }
            id = R.id.revealed_radio_button2;
            RadioButton revealedRadioButton2 = ViewBindings.findChildViewById(rootView, id);
            if (revealedRadioButton2 == null) {
                break missingId;
            }
            id = R.id.revealed_radio_group;
            RadioGroup revealedRadioGroup = ViewBindings.findChildViewById(rootView, id);
            if (revealedRadioGroup == null) {
                break missingId;
            }
            id = R.id.tv_revealed_title;
            GWDTextView tvRevealedTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvRevealedTitle == null) {
                break missingId;
            }
            id = R.id.view_divider;
            View viewDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewDivider == null) {
                break missingId;
            }
            // rootView must be a ConstraintLayout, because any other root type makes this cast
            // throw ClassCastException.
            return new DeveloperFragmentProductDefatilBinding((ConstraintLayout) rootView,
                    nestedScrollView, revealedHeaderView, revealedRadioButton1,
                    revealedRadioButton2, revealedRadioGroup, tvRevealedTitle, viewDivider);
        }
        // Reached only through a break. getResourceName turns the numeric id into a name of the
        // form package:id/view_divider, which is what appears when only the divider is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the rank screen's layout, a header with back, close and overflow icons over a web view, to
 * typed view references. Each inflate overload inflates the layout resource and hands the root to
 * bind. bind looks up six required children by ID in order and either returns a binding holding
 * all of them or throws a NullPointerException naming the first missing one. getRoot returns the
 * ConstraintLayout root.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.webview.GWDWebView;

public final class DetailActivityRankBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A ConstraintLayout here, while the other screens' app bars are RelativeLayouts; a layout
     * change to this element's class must match this type, or bind throws ClassCastException.
     */
    @NonNull
    public final ConstraintLayout appBar;

    @NonNull
    public final ImageView back;

    @NonNull
    public final ImageView close;

    @NonNull
    public final ImageView overflow;

    @NonNull
    public final TextView title;

    /**
     * The web content view, found under R.id.webview; like every field, it is never null once the
     * binding exists.
     */
    @NonNull
    public final GWDWebView webview;

    private DetailActivityRankBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout appBar, @NonNull ImageView back, @NonNull ImageView close,
            @NonNull ImageView overflow, @NonNull TextView title, @NonNull GWDWebView webview) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.back = back;
        this.close = close;
        this.overflow = overflow;
        this.title = title;
        this.webview = webview;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailActivityRankBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Uses parent for the root's LayoutParams without attaching during inflation, so bind always
     * gets the layout root; attaching happens afterwards if requested.
     */
    @NonNull
    public static DetailActivityRankBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.detail_activity_rank, parent, false);
        // addView is called on parent, so it must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailActivityRankBinding bind(@NonNull View rootView) {
        // Records each lookup's ID in turn, so after a break it names the view that was absent.
        int id;
        // A null lookup breaks out immediately and skips the later ones; reaching the return means
        // all six were found.
        missingId: {
            id = R.id.app_bar;
            ConstraintLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.overflow;
            ImageView overflow = ViewBindings.findChildViewById(rootView, id);
            if (overflow == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The last lookup, so a missing web view is reported only when every header view was
            // present.
            id = R.id.webview;
            GWDWebView webview = ViewBindings.findChildViewById(rootView, id);
            if (webview == null) {
                break missingId;
            }

            // rootView must be a ConstraintLayout; the cast throws ClassCastException otherwise.
            return new DetailActivityRankBinding((ConstraintLayout) rootView, appBar, back, close,
                    overflow, title, webview);
        }
        // Example: without a close view, id stays R.id.close, and the message ends with a name of
        // the form package:id/close.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

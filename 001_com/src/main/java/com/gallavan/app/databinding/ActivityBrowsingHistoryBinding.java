package com.gallavan.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_browsing_history, the older browse-history screen: its title bar (an
 * included layout) learns whether the list has data.
 */
public abstract class ActivityBrowsingHistoryBinding extends ViewDataBinding {
    @NonNull
    public final BrowsingHistoryTitleBarBinding titleBar;
    @Bindable
    protected Boolean mHasData;

    protected ActivityBrowsingHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                             BrowsingHistoryTitleBarBinding titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBar = titleBar;
        setContainedBinding(this.titleBar);
    }

    public abstract void setHasData(@Nullable Boolean hasData);
}

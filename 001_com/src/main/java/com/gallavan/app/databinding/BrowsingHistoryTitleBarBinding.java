package com.gallavan.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of browsing_history_title_bar, the older browse-history screen's title bar: its edit
 * button shows only while the list has data and reads "完成" in edit mode, "编辑" otherwise.
 */
public abstract class BrowsingHistoryTitleBarBinding extends ViewDataBinding {
    @NonNull
    public final ImageView back;
    @NonNull
    public final TextView edit;
    @Bindable
    protected Boolean mEditMode;
    @Bindable
    protected Boolean mHasData;

    protected BrowsingHistoryTitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView back, TextView edit) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.edit = edit;
    }

    public abstract void setEditMode(@Nullable Boolean editMode);

    public abstract void setHasData(@Nullable Boolean hasData);
}

package com.gallavan.app.detail.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.gallavan.app.detail.widget.AppendViewAfterTextView;
import com.gallavan.app.enty.ZDMProduct;
import com.gallavan.core.view.flow.FlowLayout;

/**
 * Binding of the deal product's info row (detail_item_zdm_info_layout): its text with the labels
 * after it, the full label row, the shop name and the update time, which the row's adapter fills
 * itself.
 */
public abstract class DetailItemZdmInfoLayoutBinding extends ViewDataBinding {
    @NonNull
    public final AppendViewAfterTextView appendTextView;
    @NonNull
    public final FlowLayout labelFlowLayout;
    @NonNull
    public final TextView marketName;
    @NonNull
    public final View divider;
    @NonNull
    public final TextView updateTime;

    @Bindable
    protected ZDMProduct mZdmInfo;

    protected DetailItemZdmInfoLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppendViewAfterTextView appendTextView, FlowLayout labelFlowLayout, TextView marketName, View divider,
            TextView updateTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appendTextView = appendTextView;
        this.labelFlowLayout = labelFlowLayout;
        this.marketName = marketName;
        this.divider = divider;
        this.updateTime = updateTime;
    }

    public abstract void setZdmInfo(@Nullable ZDMProduct zdmInfo);
}

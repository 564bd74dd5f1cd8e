/*
 * Binds the history view and the refresh layout of a GWDProductActivity from the root view, after
 * the superclass binding has bound the base product screen's fields.
 */
package com.gallavan.app.detail.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.widget.HistoryView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class GWDProductActivity_ViewBinding extends GWDBaseProductctivity_ViewBinding {

    @UiThread
    public GWDProductActivity_ViewBinding(GWDProductActivity target, View source) {
        super(target, source);

        // findOptionalViewAsType leaves the field null when the layout lacks the id, so layouts
        // without either view still bind.
        target.historyView = Utils.findOptionalViewAsType(source, R.id.history_view, "field 'historyView'", HistoryView.class);
        target.smartRefreshLayout = Utils.findOptionalViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);

    }
}

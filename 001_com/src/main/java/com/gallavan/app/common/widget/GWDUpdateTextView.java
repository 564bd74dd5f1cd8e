package com.gallavan.app.common.widget;

import androidx.appcompat.widget.AppCompatTextView;

public class GWDUpdateTextView extends AppCompatTextView {
    /**
     * Protected, so only subclasses or package code build it, passing no Context.
     */
    protected GWDUpdateTextView() {
        super(null);
    }
}

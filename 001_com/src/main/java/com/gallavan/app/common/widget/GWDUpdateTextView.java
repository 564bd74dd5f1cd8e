package com.gallavan.app.common.widget;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

public class GWDUpdateTextView extends AppCompatTextView {
    /**
     * Protected, so only subclasses or package code build it, passing the Context it is shown in.
     */
    protected GWDUpdateTextView(Context context) {
        super(context);
    }
}

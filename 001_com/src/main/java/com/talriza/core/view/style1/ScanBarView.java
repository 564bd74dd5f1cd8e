package com.talriza.core.view.style1;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.talriza.core.view.ScanBarCallBack;

/** The scan line of the first floor style: a plain green bar. */
public class ScanBarView extends View implements ScanBarCallBack {

    public ScanBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.GREEN);
        setMinimumHeight(4);
    }
}

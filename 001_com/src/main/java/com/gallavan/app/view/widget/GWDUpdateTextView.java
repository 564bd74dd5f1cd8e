/*
 * A text view that displays a message on demand and sets itself GONE two seconds later.
 */
package com.gallavan.app.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示提示文字，2秒后自动隐藏
 */
public class GWDUpdateTextView extends TextView {

    public GWDUpdateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Makes the view visible before setting the text, then schedules hide on the view's own
     * message queue.
     */
    public void show(String text) {
        setVisibility(VISIBLE);
        setText(text);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, 2000);
    }

    public void hide() {
        setVisibility(GONE);
    }
}

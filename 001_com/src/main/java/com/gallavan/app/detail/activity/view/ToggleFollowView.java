package com.gallavan.app.detail.activity.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * <p> 快捷关注按钮</p >
 */

public class ToggleFollowView extends AppCompatImageView {


    /**
     * Built in code with its screen's context, or inflated from a layout with its attributes.
     */
    public ToggleFollowView(Context context) {
        super(context);
    }

    public ToggleFollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

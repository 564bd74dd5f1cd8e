package com.gallavan.app.detail.activity.view;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * <p> 快捷关注按钮</p >
 */

public class ToggleFollowView extends AppCompatImageView {


    /**
     * Protected, and passes a null Context to the image view superclass.
     */
    protected ToggleFollowView() {
        super(null);
    }
}

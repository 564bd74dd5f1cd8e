package com.gallavan.core.view;

import android.content.Context;
import android.graphics.Color;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The root a Dialog puts into its window: it fills the screen, dims what lies under it and takes
 * every touch, so only the content added to it can be used while it shows.
 */
public class DialogContentView extends ConstraintLayout {

    public DialogContentView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#99000000"));
        setClickable(true);
    }
}

/*
 * RecyclerView with the overscroll glow turned off, plus two methods that switch item animations
 * on with fixed durations, or off with zero durations and no change animations.
 */
package com.gallavan.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

public class GWDRecyclerView extends RecyclerView {
    public GWDRecyclerView(@NonNull Context context) {
        this(context,null);
    }

    public GWDRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GWDRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }
    /**
     * Durations are in milliseconds. Both methods need the default item animator or another
     * SimpleItemAnimator; after setItemAnimator(null), getItemAnimator() returns null and these
     * calls throw.
     */
    public void openDefaultAnimator() {
        getItemAnimator().setAddDuration(120);
        getItemAnimator().setChangeDuration(250);
        getItemAnimator().setMoveDuration(250);
        getItemAnimator().setRemoveDuration(120);
        ((SimpleItemAnimator)getItemAnimator()).setSupportsChangeAnimations(true);
    }

    /**
     * With change animations off, a changed item is rebound in place instead of cross-fading
     * between two holders.
     */
    public void closeDefaultAnimator() {
        getItemAnimator().setAddDuration(0);
        getItemAnimator().setChangeDuration(0);
        getItemAnimator().setMoveDuration(0);
        getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator)getItemAnimator()).setSupportsChangeAnimations(false);
    }
}

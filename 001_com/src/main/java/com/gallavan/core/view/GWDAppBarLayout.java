package com.gallavan.core.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

/**
 * An AppBarLayout that keeps its own state (expanded, collapsed or in between), so a screen can ask
 * for it after a reload.
 */
public class GWDAppBarLayout extends AppBarLayout {

    private AppBarStateChangeListener.State state = AppBarStateChangeListener.State.EXPANDED;

    public GWDAppBarLayout(Context context) {
        this(context, null);
    }

    public GWDAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State newState) {
                state = newState;
            }
        });
    }

    public AppBarStateChangeListener.State getState() {
        return state;
    }

    /**
     * Reports the state once per change, not on every offset.
     */
    public abstract static class AppBarStateChangeListener implements OnOffsetChangedListener {

        public enum State {
            EXPANDED,
            COLLAPSED,
            IDLE
        }

        private State currentState = State.IDLE;

        @Override
        public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            State newState;
            if (verticalOffset == 0) {
                newState = State.EXPANDED;
            } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                newState = State.COLLAPSED;
            } else {
                newState = State.IDLE;
            }
            if (newState != currentState) {
                currentState = newState;
                onStateChanged(appBarLayout, newState);
            }
        }

        public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
    }
}

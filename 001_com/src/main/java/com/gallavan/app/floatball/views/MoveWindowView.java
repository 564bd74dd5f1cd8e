/*
 * Keeps a draggable view in its own system window and copies every position it reaches into the
 * shared MoveContentProvider, so the spot is kept while the view is detached. The constructor
 * seeds the window params from a default position. moving() pushes each new x/y to the provider
 * and, while attached, to the window. attachToWindow() reads the stored spot back before adding
 * the view. An isAdded flag makes repeated attach or detach calls do nothing.
 */
package com.gallavan.app.floatball.views;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.gallavan.app.floatball.DefaultMovePosition;
import com.gallavan.app.floatball.FloatBallUtil;
import com.gallavan.app.floatball.MoveContentProvider;
import com.gallavan.core.AppManager;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.WindowManagerCompat;

/**
 * 可移动的windowView
 */
public abstract class MoveWindowView extends MoveView implements IFloatView {
    private final String TAG = this.getClass().getName();

    protected MoveContentProvider contentProvider;
    private WindowManager wm;
    private WindowManager.LayoutParams wmParams;

    public MoveWindowView(Context context) {
        super(context);

        contentProvider = MoveContentProvider.getInstance(context);

        wm = (WindowManager) AppManager.shared().sharedContext().getSystemService(Context.WINDOW_SERVICE);
        wmParams = FloatBallUtil.getLayoutParams(AppManager.shared().sharedContext());
        // Top-left gravity makes x and y absolute offsets from the screen's top-left corner, which
        // is how the stored move coordinates are used.
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        wmParams.y = defaultMovePosition.movedY();
        wmParams.x = defaultMovePosition.movedX();

        // The provider is seeded right away so that attachToWindow(), which reads x/y back from
        // it, starts at the default spot.
        contentProvider.setMoveX(wmParams.x);
        contentProvider.setMoveY(wmParams.y);
    }

    protected WindowManager.LayoutParams getWmParams() {
        return wmParams;
    }

    @Override
    protected void moving(int x, int y) {
        contentProvider.setMoveX(x);
        contentProvider.setMoveY(y);

        GWDLoger.d(TAG, "moving: " + x);
        wmParams.x = x;
        wmParams.y = y;

        // Before the view is attached, the new position is only recorded. updateViewLayout rejects
        // a view the window manager does not hold, and attachToWindow() applies the position
        // later.
        if (isAdded) {
            wm.updateViewLayout(this, wmParams);
        }
    }

    @Override
    protected void isInSide(int side) {
        // After the parent's own edge handling, only the stored x is snapped to the edge the view
        // settled on. y keeps its last dragged value, and any other side value leaves the provider
        // unchanged.
        super.isInSide(side);

        // 0: left edge, 1: right edge
        if (side == 0)
            contentProvider.setMoveX(0);
        else if (side == 1)
            contentProvider.setMoveX(screenWidth);
    }

    private boolean isAdded;

    public boolean isAdded() {
        return isAdded;
    }

    @Override
    public boolean attachToWindow() {
        if (isAdded)
            return false;
        // The position comes from the provider, not from wmParams, so a view re-added after a
        // detach reappears where it was last moved or snapped.
        wmParams.x = contentProvider.getMoveX();
        wmParams.y = contentProvider.getMoveY();
        // isAdded takes the helper's result, so a failed add leaves the view detached and lets a
        // later call retry.
        return isAdded = WindowManagerCompat.addViewSafely(wm, this, wmParams);
    }

    @Override
    public boolean detachFromWindow() {
        if (!isAdded) return false;

        WindowManagerCompat.removeViewImmediateSafely(wm, this);

        isAdded = false;
        return true;
    }

    private static DefaultMovePosition defaultMovePosition = new DefaultMovePosition() {
        @Override
        public int movedX() {
            return MoveContentProvider.getInstance(AppManager.shared().sharedContext()).getDefaultMoveX();
        }

        @Override
        public int movedY() {
            int movedY = MoveContentProvider.getInstance(AppManager.shared().sharedContext()).getDefaultMoveY();
            // Example: with no stored default (0 or less) and a 1920 px tall screen, halfY is 960,
            // so the view starts with its top at y = 960, half the screen height.
            int halfY = (int) (LayoutUtils.screenHeight(AppManager.shared().sharedContext()) * 0.5);
            if (movedY <= 0) {
                movedY = halfY;
            }
            // The chosen y is also written back to the provider as a side effect of this getter.
            MoveContentProvider.getInstance(AppManager.shared().sharedContext()).setMoveY(movedY);
            return movedY;
        }
    };
}

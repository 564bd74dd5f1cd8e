/*
 * Base frame layout whose needMoveView child follows the finger and snaps to the nearest
 * horizontal edge on release. The constructor runs initView, then attaches a touch listener to the
 * view needMoveView returns. On a drag, each move turns raw touch coordinates minus the down
 * offset into a position, clamps x to 0..maxMoveWidth in initMoving and passes it to the
 * subclass's moving. On release, a touch shorter than 200 ms counts as a click for
 * OnClickViewListener. Any other release snaps to an edge and reports it through isInSide.
 * isMoving and endX are shared with subclasses.
 */
package com.gallavan.app.floatball.views;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.gallavan.core.util.LayoutUtils;

import java.lang.ref.WeakReference;

/**
 * 提供拖动功能的视图
 */
public abstract class MoveView extends FrameLayout {
    private static final String TAG = "MoveView";

    /**
     * True from the first move or snap until the finger is lifted; a short tap also resets it to
     * false.
     */
    protected boolean isMoving;

    private int endX;
    private int endY;

    /**
     * Touch position inside the view at ACTION_DOWN, subtracted from raw coordinates so the view
     * does not jump under the finger.
     */
    private float xStart;
    private float yStart;
    private long startTouchTime;
    private OnClickViewListener onClickViewListener;
    public MoveView(Context context) {
        super(context);
        screenWidth = LayoutUtils.screenWidth(context);
        // initView runs before any subclass constructor body, and needMoveView() must return a
        // non-null view afterwards because its touch listener is set right after.
        initView();
        needMoveView = needMoveView();
        needMoveView.setOnTouchListener(new WeakOnTouchListener(this));
    }

    /**
     * 拖动View
     */
    protected abstract View needMoveView();

    /**
     * 移动的最大宽度
     */
    protected int maxMoveWidth() {
        return LayoutUtils.screenWidth(getContext());
    }

    protected int getEndX() {
        return endX;
    }

    protected void setEndX(int endX) {
        this.endX = endX;
    }

    /**
     * 初始化移动 横向位置限制在0到最大宽度之间
     */
    private void initMoving(int endX, int endY) {
        // x is clamped to 0..maxMoveWidth(); y is stored unclamped.
        isMoving = true;
        if (endX > maxMoveWidth()) {
            endX = maxMoveWidth();
        } else if (endX < 0) {
            endX = 0;
        }
        this.endX = endX;
        this.endY = endY;
        moving(endX, endY);
    }

    public void setOnClickViewListener(OnClickViewListener onClickViewListener) {
        this.onClickViewListener = onClickViewListener;
    }

    /**
     * 创建View
     */
    protected abstract void initView();

    /**
     * 移动View
     */
    protected abstract void moving(int x, int y);

    /**
     * 在屏幕哪一侧
     */
    protected void isInSide(int side) {
    }

    private View needMoveView;
    protected int screenWidth;

    private class WeakOnTouchListener implements OnTouchListener {

        private WeakReference<MoveView> weakThis;

        public WeakOnTouchListener(MoveView view) {
            weakThis = new WeakReference<>(view);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The listener holds the view through a weak reference and stops handling touches once
            // it has been collected.
            MoveView moveView = weakThis.get();
            if (moveView == null) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startTouchTime = System.currentTimeMillis();
                    xStart = event.getX();
                    yStart = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // Any touch shorter than 200 ms counts as a click, however far it moved. Both
                    // click overloads are called, and false is returned.
                    if (System.currentTimeMillis() - startTouchTime < 200) {
                        isMoving = false;
                        if (onClickViewListener != null) {
                            onClickViewListener.onClickView(v);
                            onClickViewListener.onClickView(v, event.getX(), event.getY());
                        }
                        return false;
                    }
                    // Snaps to the nearer edge. Example: screen 1080 and view width 200 give a
                    // threshold of 440, so endX 500 snaps right, with x clamped to maxMoveWidth().
                    if (endX > (screenWidth - LayoutUtils.measureView(needMoveView)[0]) / 2) {
                        initMoving(screenWidth, endY);
                        isInSide(1);
                    } else {
                        initMoving(0, endY);
                        isInSide(0);
                    }
                    isMoving = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    isMoving = true;
                    // Keeps y below the status bar. Example: status bar 60 and raw y 40 give y 60;
                    // otherwise y is raw y minus the down offset.
                    float y = event.getRawY() - LayoutUtils.statusBarHeight(getContext().getApplicationContext()) > 0 ? (event.getRawY() - yStart) : LayoutUtils.statusBarHeight(getContext().getApplicationContext());
                    int x = (int) (event.getRawX() - xStart);
                    initMoving(x, (int) y);
                    break;
            }
            return true;
        }
    }

    public interface OnClickViewListener {
        default void onClickView(View view) {

        }
        default void onClickView(View view, float x, float y) {

        }
    }
}

/*
 * Turns a tap on a view tree into a report of which view was hit. dispatchTouchEvent records the
 * position and wall-clock time of each down and up. On up, if the finger moved less than 50 pixels
 * on both axes, it reads ViewGroup's private touch-target field by reflection and descends level
 * by level to the deepest view that took the touch. The view, whether it has click listeners, the
 * up position and the view's window location then go to the registered callback. The reflected
 * fields are resolved on first use and cached in this instance.
 */
package com.gallavan.core.livebody.provider;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public class TouchViewProvider {

    private static final String TAG = "TouchViewProvider";

    private float mDownX;
    private float mDownY;
    private float mUpX;
    private float mUpY;
    private long mDownTime;
    private long mUpTime;

    private Field sTouchTargetField;
    private Field sTouchTargetChildField;

    private OnLivingBodyCallback onLivingBodyCallback;

    private ViewGroup root;

    public TouchViewProvider(ViewGroup root) {
        this.root = root;
    }

    /**
     * Only the root passed here is searched. The lookup reads whatever touch target ViewGroup
     * holds at the moment of the call, so the result depends on when this runs relative to the
     * group's own dispatch.
     */
    public void dispatchTouchEvent(ViewGroup root, MotionEvent event) {
        if(root == null) {
            return;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
            mDownTime = System.currentTimeMillis();
        } else if (action == MotionEvent.ACTION_UP) {
            mUpX = event.getX();
            mUpY = event.getY();
            mUpTime = System.currentTimeMillis();
            // Example: a down at (100,200) and an up at (130,240) move 30 and 40, both under 50,
            // so this counts as a tap. An up at (160,200) moves 60 on x and does not.
            boolean isClick = isClickPossible(50f);
            if (isClick) {
                View view = findTargetViewRoot(root);
                if (view != null) {
                    boolean isClickable = view.hasOnClickListeners();
                    if (onLivingBodyCallback != null) {
                        int[] location = new int[2];
                        view.getLocationInWindow(location);
                        onLivingBodyCallback.onTouchGetDone(view, view.hasOnClickListeners(), mUpX, mUpY, location[0], location[1]);
                    }
                }
            }
        }
    }

    /**
     * Returns false until both a down and an up have been seen, since either time is still zero
     * before then.
     */
    private boolean isClickPossible(float slop) {
        return mDownTime == 0 || mUpTime == 0 ? false : ((Math.abs(mDownX - mUpX) < slop) && (Math.abs(mDownY - mUpY) < slop));
    }

    /**
     * Returns null if reflection setup failed. Otherwise it follows touch targets downward and
     * stops at a non-group view or at a group with no target of its own, returning that last view.
     */
    private View findTargetViewRoot(ViewGroup root) {
        boolean ready = ensureTargetField();
        if (!ready || root == null) {
            return null;
        }
        View target = findTargetView(root);
        while (target instanceof ViewGroup) {
            View t = findTargetView((ViewGroup) target);
            if(t == null) {
                break;
            } else {
                target = t;
            }
        }
        return target;
    }

    /**
     * Reads the group's first touch target and then that target's child field. Any reflection
     * failure is printed and yields null.
     */
    private View findTargetView(ViewGroup root) {
        try {
            Object touchTarget = sTouchTargetField.get(root);
            if (touchTarget != null) {
                Object target = sTouchTargetChildField.get(touchTarget);
                if (target instanceof View) {
                    return (View) target;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The child field is looked up on the declared type of the touch-target field. If the first
     * lookup fails, it is retried on the next call. Once the first field is found, however, a
     * failed child lookup is not retried, so this keeps returning false.
     */
    private boolean ensureTargetField() {
        if (sTouchTargetField == null) {
            try {
                Class<?> vg = Class.forName("android.view.ViewGroup");
                if (vg != null) {
                    sTouchTargetField = vg.getDeclaredField("mFirstTouchTarget");
                    sTouchTargetField.setAccessible(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (sTouchTargetField != null) {
                try {
                    Class<?> ttc = sTouchTargetField.getType();
                    if (ttc != null) {
                        sTouchTargetChildField = ttc.getDeclaredField("child");
                        sTouchTargetChildField.setAccessible(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return !(sTouchTargetField == null || sTouchTargetChildField == null);
    }

    public void setOnLivingBodyCallback(OnLivingBodyCallback onLivingBodyCallback) {
        this.onLivingBodyCallback = onLivingBodyCallback;
    }

    /**
     * Called once per recognised tap whose target view was found.
     */
    public interface OnLivingBodyCallback {
        public void onTouchGetDone(View view, boolean isClickable, float x, float y, int viewX, int viewY);
    }

}

package com.gallavan.core.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * The soft keyboard of a screen.
 */
public class KeyboardUtil {

    /** Hides the keyboard from the activity's focused view, if one has it. */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** As hideSoftInput(Activity) when the context is an activity; otherwise there is no window to hide it from. */
    public static void hideSoftInput(Context context) {
        if (context instanceof Activity) {
            hideSoftInput((Activity) context);
        }
    }

    /** Focuses the view and shows the keyboard for it. */
    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** showKeyboard after delay milliseconds, once the view is laid out. */
    public static void showKeyboard(View view, long delay) {
        if (view != null) {
            view.postDelayed(() -> showKeyboard(view), delay);
        }
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    /**
     * Calls listener when the keyboard appears or goes: the visible part of the window shrinking by more
     * than a quarter of its height means it is shown, with that difference as its height.
     */
    public static void register(Activity activity, OnSoftKeyBoardChangeListener listener) {
        View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int keyboardHeight;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int height = root.getHeight() - visible.bottom;
                boolean shown = height > root.getHeight() / 4;
                if (shown && keyboardHeight == 0) {
                    keyboardHeight = height;
                    listener.keyBoardShow(height);
                } else if (!shown && keyboardHeight != 0) {
                    listener.keyBoardHide(keyboardHeight);
                    keyboardHeight = 0;
                }
            }
        });
    }
}

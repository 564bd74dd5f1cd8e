/*
 * A base for overlays that are added straight to an Activity's window manager as full-screen
 * windows, instead of going through the platform dialog classes. Subclasses supply the view by
 * overriding getContentView. show adds that view to the window, and hide removes it and then
 * passes this dialog to DialogManager.shared().showNextIfNeed. The show flag and the stored
 * activity tie the two together: hide does nothing unless an earlier show succeeded.
 */
package com.gallavan.core.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.gallavan.core.DialogManager;

/**
 * 弹窗
 */
public class Dialog {

    /**
     * 内容视图
     */
    protected DialogContentView contentView;

    /**
     * 显示该Dialog的环境
     */
    private Activity context;

    /**
     * 是否已经显示
     */
    private boolean show = false;

    /**
     * 显示该dialog
     */
    public void show(Activity context) {
        // getContentView is called on every show while the dialog is not already showing. A null
        // result, or a dialog already showing, leaves the window untouched.
        if (this.show) return;
        this.contentView = getContentView(context);
        if (this.contentView == null || this.show) return;

        // A full-screen window of type LAST_APPLICATION_WINDOW, laid out over the whole screen
        // with a translucent status bar and a transparent pixel format, so areas the content
        // leaves clear show what is beneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSPARENT
        );
        // If the activity's window token is no longer valid, addView throws BadTokenException. The
        // exception is printed and the dialog stays marked as not shown, because context and show
        // are set only after a successful add.
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                windowManager.addView(this.contentView, params);
                this.context = context;
                show = true;
            }
        }catch (WindowManager.BadTokenException badTokenException) {
            badTokenException.printStackTrace();
        }
    }

    /**
     * 隐藏dialog
     */
    public void hide() {
        // removeViewImmediate detaches synchronously before DialogManager is told to continue, so
        // the next dialog comes after this one is gone. An IllegalArgumentException thrown here is
        // printed, and show then stays true.
        if (this.context == null || this.contentView == null || !this.show) return;
        try {
            WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                windowManager.removeViewImmediate(this.contentView);
                show = false;
                DialogManager.shared().showNextIfNeed(this);
            }
        }catch (IllegalArgumentException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 是否已经显示
     */
    public boolean isShow() {
        return this.show;
    }

    /**
     * Returns null in this class, so show on a plain Dialog adds nothing. It is called on every
     * show, so an override may build a new view each time.
     */
    @Nullable
    protected DialogContentView getContentView(Activity context) {
        return null;
    }

}

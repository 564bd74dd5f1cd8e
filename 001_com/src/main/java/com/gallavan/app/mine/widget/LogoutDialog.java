/*
 * A two-button overlay added straight to the WindowManager: it inflates its own layout, show()
 * adds it as a full-screen window and hide() removes it, with isAdded keeping either from
 * repeating. The cancel button only hides it, while the confirm button hides it and then calls
 * OnLogoutListener.onClickSure.
 */
package com.gallavan.app.mine.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.gallavan.app.R;

public class LogoutDialog extends RelativeLayout {

    private WindowManager manager;
    /**
     * True while the view is added to the WindowManager; it guards show and hide against a second
     * add or remove.
     */
    private boolean isAdded;
    public OnLogoutListener onLogoutListener;

    public LogoutDialog(Context context) {
        this(context, null);
    }

    public LogoutDialog(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogoutDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.logout_dialog_layout, this);
        manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        findViewById(R.id.cancle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        findViewById(R.id.sure).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides before notifying, so the listener runs with the overlay already removed.
                hide();
                if (onLogoutListener != null) onLogoutListener.onClickSure();
            }
        });
    }

    public void show() {
        if (isAdded) return;
        // Full-screen transparent window of the last application window type; FLAG_NOT_FOCUSABLE
        // keeps it from taking key input focus.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.LAST_APPLICATION_WINDOW, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
        try {
            manager.addView(this, layoutParams);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        isAdded = true;
    }

    public void hide() {
        if (!isAdded) return;
        manager.removeView(this);
        isAdded = false;
    }

    public void setOnLogoutListener(OnLogoutListener onLogoutListener) {
        this.onLogoutListener = onLogoutListener;
    }

    public interface OnLogoutListener {
        void onClickSure();
    }
}

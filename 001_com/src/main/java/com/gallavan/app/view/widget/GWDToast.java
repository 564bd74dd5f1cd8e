/*
 * Shows a short message, optionally under an icon, in a centered box inside its own
 * application-panel window, and removes itself after two seconds. Callers get an instance only
 * from make, which builds the child views through setup; show then attaches it to the
 * WindowManager, and hide detaches it and is also what the two-second timer calls. The Type picked
 * at make time sets the box drawable, the padding and the text color, and decides whether the
 * whole screen behind the box is dimmed.
 */
package com.gallavan.app.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import androidx.annotation.DrawableRes;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavan.app.R;
import com.gallavan.app.tool.GWDUI;

/**
 * 友好提示组件，提示文字居中，2秒后自动消失
 * <p>
 * 使用方法：GWDToast.make(Context, GWDToast.Type, @DrawableRes, String).show();
 */
public class GWDToast extends RelativeLayout {

    private GWDToast(Context context) {
        super(context);
    }

    public void show() {
        // FLAG_NOT_TOUCHABLE and FLAG_NOT_FOCUSABLE let taps and key input reach the window
        // beneath while the message is up; FLAG_TRANSLUCENT_STATUS exists only from KitKat, hence
        // the version check.
        WindowManager.LayoutParams wmSurfaceLayoutParams =
                new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS :
                                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSPARENT);

        try {
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(this, wmSurfaceLayoutParams);

            // The timer is posted only after addView succeeds, so a failed show schedules no hide.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            }, 2000);
        } catch (WindowManager.BadTokenException e) {
            // A BadTokenException from addView, for example when the context's window token is no
            // longer valid, is printed and the message is simply not shown.
            e.printStackTrace();
        }
    }

    public void hide() {
        // isShown is false unless the view is attached to a window, which keeps
        // removeViewImmediate from running on a view that was never added or was already removed.
        if (isShown()) {
            try {
                WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                windowManager.removeViewImmediate(this);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An iconRes of -1 means no icon; any other value is passed to setImageResource.
     */
    public static GWDToast make(Context context, Type type, @DrawableRes int iconRes, String text) {
        GWDToast toast = new GWDToast(context);
        toast.setup(type, iconRes, text);
        return toast;
    }

    private void setup(Type type, @DrawableRes int iconRes, String text) {
        if (type == Type.White) {
            // argb(102,0,0,0) is black at 102/255, about 40% opacity, over the whole full-screen
            // window; Black type leaves the background unset so only the box shows.
            setBackgroundColor(Color.argb(102, 0, 0, 0));
        }

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT, -1);
        layout.setLayoutParams(layoutParams);
        addView(layout);

        if (iconRes != -1) {
            ImageView imageView = new ImageView(getContext());

            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imageParams.gravity = Gravity.CENTER_HORIZONTAL;
            imageParams.bottomMargin = GWDUI.dpToPx(getContext(), 12);
            imageView.setLayoutParams(imageParams);
            imageView.setImageResource(iconRes);
            layout.addView(imageView);
        }

        TextView textView = new TextView(getContext());

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(textParams);
        // Caps the text at 250dp wide, so longer messages wrap instead of stretching the box.
        textView.setMaxWidth(GWDUI.dpToPx(getContext(), 250));
        textView.setTextSize(15);
        textView.setText(text);
        layout.addView(textView);

        if (type == Type.White) {
            // White uses 28dp on every side; Black below uses 16dp top and bottom with the same
            // 28dp sides.
            layout.setPadding(GWDUI.dpToPx(getContext(), 28), GWDUI.dpToPx(getContext(), 28), GWDUI.dpToPx(getContext(), 28), GWDUI.dpToPx(getContext(), 28));
            layout.setBackgroundResource(R.drawable.toast_type_1);
            textView.setTextColor(Color.BLACK);
        } else {
            layout.setPadding(GWDUI.dpToPx(getContext(), 28), GWDUI.dpToPx(getContext(), 16), GWDUI.dpToPx(getContext(), 28), GWDUI.dpToPx(getContext(), 16));
            layout.setBackgroundResource(R.drawable.toast_type_2);
            textView.setTextColor(Color.WHITE);
        }
    }

    public enum Type {
        Black,
        White
    }
}

/*
 * Shows a short message as its own full-screen window instead of through the system Toast. make
 * builds the view: a centered vertical box with an optional icon above the text, styled by type.
 * show adds the view through WindowManager as a window that takes neither focus nor touches, calls
 * ToastManager's clearAll first, registers the toast there and posts a HideRunnable. hide removes
 * the window and unregisters the toast.
 */
package com.gallavan.core.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavan.core.util.ToastManager;
import com.wg.module_core.R;

import java.lang.ref.WeakReference;

public class GWDToast extends RelativeLayout {

    /**
     * setup tests only for TYPE_WHITE, so any other type, TYPE_BLACK included, gets the second
     * style.
     */
    public static final int TYPE_BLACK = 0;
    public static final int TYPE_WHITE = 1;

    /**
     * Private: instances come only from make, which also calls setup.
     */
    private GWDToast(Context context) {
        super(context);
    }

    public void show() {
        show(2000);
    }

    public void show(long duration) {
        // NOT_TOUCHABLE lets touches pass to the windows below and NOT_FOCUSABLE leaves key input
        // with the app, so the full-screen window does not block use of the screen.
        // LAYOUT_IN_SCREEN and TRANSLUCENT_STATUS let it cover the status bar area, and the
        // TRANSPARENT pixel format lets the screen show through.
        WindowManager.LayoutParams params =
                new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,//宽度
                        WindowManager.LayoutParams.MATCH_PARENT,//高度
                        WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        PixelFormat.TRANSPARENT
                );
        try {
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            ToastManager.shared().clearAll();
            // addView can throw BadTokenException when the window cannot be added; the lines after
            // it are then skipped, so nothing is scheduled or registered.
            windowManager.addView(this,params);
            // The delay is in milliseconds, and the runnable holds the toast only weakly.
            postDelayed(new HideRunnable(this),duration);
            ToastManager.shared().add(this);
        } catch (WindowManager.BadTokenException exception) {
            exception.printStackTrace();
        }
    }

    public void hide() {
        // Returns early when the view is not showing, so a second hide does nothing;
        // removeViewImmediate throws IllegalArgumentException for a view that is not attached,
        // which is caught below.
        if (!isShown()) return;
        try {
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeViewImmediate(this);
            ToastManager.shared().remove(this);
        } catch (IllegalArgumentException exception) {
            exception.printStackTrace();
        }
    }

    private static class HideRunnable implements Runnable{

        private WeakReference<GWDToast> weakThis;

        public HideRunnable(GWDToast toast) {
            this.weakThis = new WeakReference<>(toast);
        }

        @Override
        public void run() {
            // Does nothing once the toast has been garbage collected.
            if (weakThis == null || weakThis.get() == null) return;
            weakThis.get().hide();
        }
    }

    /**
     * resId -1 means no icon; the text goes straight to the TextView.
     */
    public static GWDToast make(Context context,int type, int resId,String text) {
        GWDToast toast = new GWDToast(context);
        toast.setup(type,resId,text);
        return toast;
    }

    private void setup(int type, int resId,String text) {
        if (type == TYPE_WHITE) {
            // Dims the whole window with black at alpha 102 of 255, about 40%; the other type
            // leaves the background unset.
            setBackgroundColor(Color.argb(102,0,0,0));
        }
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(CENTER_IN_PARENT,-1);
        linearLayout.setLayoutParams(layoutParams1);
        addView(linearLayout);

        // The icon sits above the text, centered horizontally, with a bottom margin separating the
        // two.
        if (resId != -1) {
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_12);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(resId);
            linearLayout.addView(imageView);
        }

        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams2);
        textView.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.qb_px_250));
        textView.setGravity(Gravity.CENTER);
        // The dimension is read in pixels and set with COMPLEX_UNIT_PX, so it is not scaled again
        // as sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.qb_px_14));
        textView.setText(text);
        textView.setMinWidth(getResources().getDimensionPixelSize(R.dimen.qb_px_120));
        linearLayout.addView(textView);

        if (type == TYPE_WHITE) {
            linearLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.qb_px_28),
                    getResources().getDimensionPixelSize(R.dimen.qb_px_28),
                    getResources().getDimensionPixelSize(R.dimen.qb_px_28),
                    getResources().getDimensionPixelSize(R.dimen.qb_px_28));
            linearLayout.setBackgroundResource(R.drawable.toast_type_1);
            textView.setTextColor(getResources().getColor(R.color.toast_type1_text_color));
        } else {
            // The second style uses a different padding set when an icon is shown than for text
            // alone.
            if (resId != -1) {
                linearLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.qb_px_28),
                        getResources().getDimensionPixelSize(R.dimen.qb_px_16),
                        getResources().getDimensionPixelSize(R.dimen.qb_px_28),
                        getResources().getDimensionPixelSize(R.dimen.qb_px_16));
            } else {
                linearLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.qb_px_16),
                        getResources().getDimensionPixelSize(R.dimen.qb_px_14),
                        getResources().getDimensionPixelSize(R.dimen.qb_px_16),
                        getResources().getDimensionPixelSize(R.dimen.qb_px_14));
            }

            linearLayout.setBackgroundResource(R.drawable.toast_type_2);
            textView.setTextColor(getResources().getColor(R.color.toast_type2_text_color));
        }
    }
}

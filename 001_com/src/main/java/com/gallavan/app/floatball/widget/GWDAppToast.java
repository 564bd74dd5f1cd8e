/*
 * Shows a short message as a full-screen, lightly dimmed window with a centred text bubble, and
 * removes it two seconds after it appears. maket() builds one instance and sets its text. show()
 * adds it through the window manager and schedules the removal. hide() takes it down, either early
 * when called directly or on the timer. The isShowing flag keeps repeated show() or hide() calls
 * from acting twice.
 */
package com.gallavan.app.floatball.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavan.app.floatball.FloatBallUtil;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.WindowManagerCompat;
import com.wg.module_core.R;

import java.lang.ref.WeakReference;

public class GWDAppToast extends RelativeLayout {
    private static final String TAG = "GWDAppToast";

    private WindowManager wm;
    private WindowManager.LayoutParams wmParams;
    private boolean isShowing;

    private TextView title;

    public GWDAppToast(Context context) {
        super(context);

        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wmParams = FloatBallUtil.getLayoutParams(context);
        // Overriding the shared float-window params to match-parent makes the whole screen the
        // toast's window, so the dim background covers everything behind the bubble.
        wmParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wmParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        // Alpha 102 of 255 gives a black dim at 40 % opacity behind the bubble.
        setBackgroundColor(Color.argb(102, 0, 0, 0));
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        LayoutParams containerParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(CENTER_IN_PARENT, TRUE);
        container.setLayoutParams(containerParams);
        addView(container);

        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(textViewParams);
        // The text width is kept between 120 dp and 250 dp, and longer messages wrap within the
        // 250 dp limit.
        textView.setMaxWidth(LayoutUtils.dpToPx(getContext(), 250));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_14));
        textView.setPadding(LayoutUtils.dpToPx(context, 15), LayoutUtils.dpToPx(context, 5), LayoutUtils.dpToPx(context, 15), LayoutUtils.dpToPx(context, 5));
        textView.setMinWidth(LayoutUtils.dpToPx(getContext(), 120));
        container.addView(textView);
        title = textView;

        container.setPadding(0, LayoutUtils.dpToPx(getContext(), 8), 0, LayoutUtils.dpToPx(getContext(), 8));
        container.setBackgroundResource(R.drawable.toast_type_2);
        title.setTextColor(Color.WHITE);
    }

    /**
     * Each call creates a new view, and nothing appears until show() is called on the result.
     */
    public static GWDAppToast maket(Context context, String message) {
        GWDAppToast gwdAppToast = new GWDAppToast(context);
        gwdAppToast.title.setText(message);
        return gwdAppToast;
    }

    public void show() {
        if (isShowing)
            return;
        isShowing = WindowManagerCompat.addViewSafely(wm, this, wmParams);
        // When the add fails, no hide is scheduled, so a toast that never appeared never tries to
        // remove itself.
        if (!isShowing) return;

        // The hide is posted on this view with a 2000 ms delay. The runnable holds the toast only
        // weakly, so a pending hide does not by itself keep the toast reachable.
        postDelayed(new GWDAppToast.HideRunnable(this), 2 * 1000);
    }

    public void hide() {
        if (!isShowing)
            return;
        WindowManagerCompat.removeViewImmediateSafely(wm, this);
        isShowing = false;
    }

    private static class HideRunnable implements Runnable {
        private WeakReference<GWDAppToast> weakThis;

        public HideRunnable(GWDAppToast toast) {
            weakThis = new WeakReference<>(toast);
        }

        @Override
        public void run() {
            // If the toast has already been collected, the timer does nothing. If it was already
            // removed by hand, hide() returns because isShowing is false.
            if (null == weakThis || null == weakThis.get()) {
                return;
            }
            weakThis.get().hide();
        }
    }
}

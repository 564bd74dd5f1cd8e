package com.gallavan.core.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A toast that rides on its own dialog window, so it shows above another dialog (a plain toast
 * window would sit under it): the message, centred, gone after two seconds.
 */
public class GWDToastDialog extends Dialog {

    private static final long DURATION = 2000;

    private final TextView textView;

    private final Runnable dismissRunnable = this::dismiss;

    public GWDToastDialog(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        textView.setBackgroundColor(0xCC000000);
        setContentView(textView);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setDimAmount(0f);
        }
    }

    public void show(String text) {
        textView.setText(text);
        show();
        textView.removeCallbacks(dismissRunnable);
        textView.postDelayed(dismissRunnable, DURATION);
    }
}

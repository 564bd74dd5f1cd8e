package com.gallavan.core.view;

import android.content.Context;
import android.widget.Toast;

/**
 * A short tip with an optional icon (-1 for none); shown as a toast.
 */
public class TipToast {
    private final Toast toast;

    private TipToast(Toast toast) {
        this.toast = toast;
    }

    public static TipToast make(Context context, int type, int iconRes, String text) {
        return new TipToast(Toast.makeText(context, text, Toast.LENGTH_SHORT));
    }

    public void show() {
        toast.show();
    }
}

package com.gallavan.app.floatball.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Reads the clipboard's text from an activity once its window is shown, as only the focused app
 * may read it.
 */
public class ClipUtils {

    public interface GetClipCallback {
        void execute(String clipStr);
    }

    /** Hands the primary clip's text to the callback, or null when the clipboard holds none. */
    public static void getClipData(Activity activity, GetClipCallback callback) {
        activity.getWindow().getDecorView().post(() -> {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
            CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).coerceToText(activity);
            callback.execute(text == null ? null : text.toString());
        });
    }
}

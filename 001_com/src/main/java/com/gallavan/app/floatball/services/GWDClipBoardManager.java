/*
 * A process-wide singleton that attaches a clipboard change listener to the system
 * ClipboardManager on register and detaches it on unRegister. isRegistered makes repeated calls to
 * either method harmless. The listener holds the manager only weakly.
 */
package com.gallavan.app.floatball.services;

import android.content.ClipboardManager;
import android.content.Context;

import java.lang.ref.WeakReference;

public class GWDClipBoardManager  {
    private static GWDClipBoardManager gwdClipBoardManager;

    private ClipboardManager clipboardManager;

    private boolean isRegistered;

    private WeakClipChangedListener clipChangedListener;

    private Context context;

    /**
     * The context from the first call is kept for the life of the process; contexts passed later
     * are ignored.
     */
    public static GWDClipBoardManager getInstance (Context context) {
        if (gwdClipBoardManager == null) {
            synchronized (GWDClipBoardManager.class) {
                if (gwdClipBoardManager == null) {
                    gwdClipBoardManager = new GWDClipBoardManager(context);
                }
            }
        }

        return gwdClipBoardManager;
    }

    public GWDClipBoardManager(Context context) {
        this.context = context;

    }

    public void register() {
        if (isRegistered) {
            return;
        }
        if (clipChangedListener == null) {
            clipChangedListener = new WeakClipChangedListener(this);
        }
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Removing first avoids a double registration of the same listener.
        clipboardManager.removePrimaryClipChangedListener(clipChangedListener);
        clipboardManager.addPrimaryClipChangedListener(clipChangedListener);
        isRegistered = true;
    }

    public void unRegister() {
        // Calling unRegister before any register returns here.
        if (clipboardManager == null || clipChangedListener == null) {
            return;
        }
        if (isRegistered) {
            clipboardManager.removePrimaryClipChangedListener(clipChangedListener);
            isRegistered = false;
        }
    }

    private static class WeakClipChangedListener implements ClipboardManager.OnPrimaryClipChangedListener {

        private WeakReference<GWDClipBoardManager> weakThis;

        public WeakClipChangedListener(GWDClipBoardManager manager) {
            this.weakThis = new WeakReference<>(manager);
        }

        @Override
        public void onPrimaryClipChanged() {
        }
    }

    /**
     * A plain name and payload holder.
     */
    public static class MessageEvent {
        public String name;
        public Object obj;
    }
}

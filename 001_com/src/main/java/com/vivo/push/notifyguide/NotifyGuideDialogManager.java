/*
 * Acts as the process-wide entry point that hands guide-dialog work to the shared executor. Only
 * the delayed path is rate-limited, through lastShowTime.
 */
package com.vivo.push.notifyguide;

import android.app.Activity;
import android.os.SystemClock;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClientManager;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.ThreadPoolUtil;

public final class NotifyGuideDialogManager {
    /**
     * Stores the SystemClock.elapsedRealtime of the last accepted delayed call. It starts at 0,
     * and showGuideDialog neither reads nor writes it.
     */
    private long lastShowTime;

    private NotifyGuideDialogManager() {
        this.lastShowTime = 0L;
    }

    public static NotifyGuideDialogManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Class initialisation builds INSTANCE on the first getInstance call, once per class loader.
     */
    private static final class InstanceHolder {
        private static final NotifyGuideDialogManager INSTANCE = new NotifyGuideDialogManager();
    }

    public final void showGuideDialog(Activity activity, IPushActionListener listener) {
        if (listener == null) {
            return;
        }
        ThreadPoolUtil.getExecutor().execute(new GuideDialogTask(this, activity, listener));
    }

    public final void showGuideDialogDelayed(Activity activity, IPushActionListener listener, long delayMillis) {
        if (listener == null) {
            return;
        }
        PushClientManager.getInstance();
        if (!PushClientManager.isCallIntervalAllowed(this.lastShowTime)) {
            LogUtil.log("NotifyGuideDialogManage", "tryShowGuideDialog: isCallingTooQuick, return");
            // A call that comes too quickly is rejected with 1002 on the caller's thread, and it
            // does not move lastShowTime.
            listener.onStateChanged(1002);
            return;
        }
        // The time is stamped before the task runs, so the interval counts from acceptance even if
        // the task later reports a gate failure.
        this.lastShowTime = SystemClock.elapsedRealtime();
        ThreadPoolUtil.getExecutor().execute(new GuideDialogTimedTask(this, activity, listener, delayMillis));
    }
}

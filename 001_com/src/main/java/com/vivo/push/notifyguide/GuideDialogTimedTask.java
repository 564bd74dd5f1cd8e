/*
 * Gates the activity the same way the undelayed task does, reporting 8105, 8106 or 8107 to the
 * listener on failure. When the activity passes, it sends one notify-guide request whose info
 * holds delayMillis, the client info and the orientation. GuideDialogTimedTaskCallback, which
 * holds this task, carries the outcome back.
 */
package com.vivo.push.notifyguide;

import android.app.Activity;
import android.view.View;

import com.vivo.push.IPushActionListener;
import com.vivo.push.restructure.PushRuntime;
import com.vivo.push.restructure.request.RequestDispatcher;
import com.vivo.push.restructure.request.RequestTask;
import com.vivo.push.util.ClientInfoUtil;
import com.vivo.push.util.ScreenUtil;

/**
 * Same gate as GuideDialogTask. This task does not wait for delayMillis: it runs at once, and
 * the delay only travels inside the request info.
 */
final class GuideDialogTimedTask implements Runnable {
    final NotifyGuideDialogManager manager;
    final Activity activity;
    /**
     * Holds whatever the caller passed, including zero or a negative value, because nothing here
     * checks its range.
     */
    final long delayMillis;
    final IPushActionListener listener;

    GuideDialogTimedTask(NotifyGuideDialogManager manager,
                          Activity activity,
                          IPushActionListener listener,
                          long delayMillis) {
        super();
        this.manager = manager;
        this.activity = activity;
        this.listener = listener;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void run() {
        int stateCode = 8105;
        if (this.activity == null
                || this.activity.isFinishing()
                || this.activity.getWindow() == null) {
            stateCode = 8105;
        } else if (this.activity.getWindow().getDecorView() == null
                || this.activity.getWindow().getDecorView().getVisibility() != View.VISIBLE) {
            stateCode = 8105;
        } else if (!PushRuntime.getInstance().getSwitchConfig().isEnabled(16384)) {
            stateCode = 8106;
        } else if (PushRuntime.getInstance().getActivityFilter().isFiltered(activity)) {
            stateCode = 8107;
        } else {
            stateCode = 0;
        }

        // Reporting and returning here means no request is built for a rejected activity, and this
        // method never sends code 0 to the listener.
        if (stateCode != 0) {
            listener.onStateChanged(stateCode);
            return;
        }

        boolean isPortrait = ScreenUtil.isPortrait(this.activity);
        // delayMillis is the first argument of the three-argument constructor, ahead of the client
        // info and the portrait flag.
        NotifyGuideRequestInfo reqInfo = new NotifyGuideRequestInfo(this.delayMillis, ClientInfoUtil.getInfo(), isPortrait);
        NotifyGuideRequest request = new NotifyGuideRequest(reqInfo);
        GuideDialogTimedTaskCallback callback = new GuideDialogTimedTaskCallback(this);
        RequestTask requestTask = new RequestTask<>(request, callback, 3000L);
        RequestDispatcher.getInstance().submit(requestTask);
    }
}

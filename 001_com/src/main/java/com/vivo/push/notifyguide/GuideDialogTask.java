/*
 * Runs on a pool thread and checks whether the activity can host a guide dialog. On failure it
 * reports a state code to the listener; otherwise it sends one notify-guide request carrying
 * client info and the screen orientation. The outcome reaches the listener later through
 * GuideDialogTaskCallback, which holds this task.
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

final class GuideDialogTask implements Runnable {
    final NotifyGuideDialogManager manager;
    final Activity activity;
    /**
     * Never null here, because NotifyGuideDialogManager returns before creating the task when the
     * listener is null.
     */
    final IPushActionListener listener;

    GuideDialogTask(NotifyGuideDialogManager manager, Activity activity, IPushActionListener listener) {
        super();
        this.manager = manager;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void run() {
        int stateCode = 8105;
        // The null test comes first so the later calls on activity cannot throw; a finishing
        // activity or one without a window yields 8105.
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

        if (stateCode != 0) {
            listener.onStateChanged(stateCode);
            return;
        }

        boolean isPortrait = ScreenUtil.isPortrait(this.activity);
        NotifyGuideRequestInfo reqInfo = new NotifyGuideRequestInfo(ClientInfoUtil.getInfo(), isPortrait);
        NotifyGuideRequest request = new NotifyGuideRequest(reqInfo);
        GuideDialogTaskCallback callback = new GuideDialogTaskCallback(this);
        // The callback wraps this task so the result can reach listener later.
        RequestTask requestTask = new RequestTask<>(request, callback, 3000L);
        RequestDispatcher.getInstance().submit(requestTask);
    }
}

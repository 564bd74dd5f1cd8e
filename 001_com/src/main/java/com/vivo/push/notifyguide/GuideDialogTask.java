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
 * Runs on the pool thread, so the activity's state is read at run time, not when the task was
 * queued.
 */
final class GuideDialogTask implements Runnable {
    final /* synthetic */ NotifyGuideDialogManager this$0;
    final /* synthetic */ Activity val$activity;
    final /* synthetic */ IPushActionListener val$listener;

    GuideDialogTask(NotifyGuideDialogManager this$0, Activity activity, IPushActionListener listener) {
        super();
        this.this$0 = this$0;
        this.val$activity = activity;
        this.val$listener = listener;
    }

    @Override
    public final void run() {
        // Every branch below reassigns this; the initial value is never reported on its own.
        int stateCode = 8105;
        // Order matters: the first failing check decides the code. A dead or hidden window gives
        // 8105 before config (8106) or filter (8107) are consulted.
        if (this.val$activity == null
                || this.val$activity.isFinishing()
                || this.val$activity.getWindow() == null) {
            stateCode = 8105;
        } else if (this.val$activity.getWindow().getDecorView() == null
                || this.val$activity.getWindow().getDecorView().getVisibility() != View.VISIBLE) {
            stateCode = 8105;
        } else if (!PushRuntime.getInstance().getSwitchConfig().isEnabled(16384)) {
            stateCode = 8106;
        } else if (PushRuntime.getInstance().getActivityFilter().isFiltered(val$activity)) {
            stateCode = 8107;
        } else {
            stateCode = 0;
        }

        // Any nonzero code ends the task after exactly one listener callback; no request is sent.
        if (stateCode != 0) {
            val$listener.onStateChanged(stateCode);
            return;
        }

        // Orientation is sampled off the main thread, at the moment the request is built.
        boolean isPortrait = ScreenUtil.isPortrait(this.val$activity);
        NotifyGuideRequestInfo reqInfo = new NotifyGuideRequestInfo(ClientInfoUtil.getInfo(), isPortrait);
        NotifyGuideRequest request = new NotifyGuideRequest(reqInfo);
        GuideDialogTaskCallback callback = new GuideDialogTaskCallback(this);
        // The callback wraps this task so the result can reach val$listener later.
        RequestTask requestTask = new RequestTask<>(request, callback, 3000L);
        RequestDispatcher.getInstance().submit(requestTask);
    }
}

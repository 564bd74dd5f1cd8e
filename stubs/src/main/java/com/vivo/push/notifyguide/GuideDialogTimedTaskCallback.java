/* Stand-in: vivo push SDK (com.vivo.push; not served by any registry; six SDK files of it sit in the
 * app tree and this is what they call). The answer to a GuideDialogTimedTask's request. The request needs the vivo push
 * service's switch 16384 on, which is never the case here (see PushRuntime), so this is only reached
 * if that changes; it logs the answer. */
package com.vivo.push.notifyguide;

import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.util.LogUtil;

class GuideDialogTimedTaskCallback implements IPushRequestCallback<Integer> {
    private final Runnable task;

    GuideDialogTimedTaskCallback(Runnable task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Integer result) {
        LogUtil.log("NotifyGuide", task + ": shown, " + result);
    }

    @Override
    public void onError(int code) {
        LogUtil.log("NotifyGuide", task + ": not shown, " + code);
    }
}

package com.vivo.push.profile;

import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.util.LogUtil;

/**
 * Same path as ProfileAddTask, with operation code 2 instead of 1.
 */
final class ProfileDeleteTask implements Runnable {
    final /* synthetic */ ProfileManager this$0;
    final /* synthetic */ IPushRequestCallback val$callback;
    final /* synthetic */ String val$profileId;

    ProfileDeleteTask(ProfileManager this$0, String profileId, IPushRequestCallback callback) {
        super();
        this.this$0 = this$0;
        this.val$profileId = profileId;
        this.val$callback = callback;
    }

    @Override
    public final void run() {
        LogUtil.log("delete profileId");
        // The id and callback are passed through unchecked.
        ProfileManager.access$2800(this.this$0, this.val$profileId, this.val$callback, 2);
    }
}

package com.vivo.push.profile;

import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.util.LogUtil;

/**
 * Operation code 1 in the shared access$2800 call marks an add. The delete tasks differ only in
 * this code.
 */
final class ProfileAddTask implements Runnable {
    final /* synthetic */ ProfileManager this$0;
    final /* synthetic */ IPushRequestCallback val$callback;
    final /* synthetic */ String val$profileId;

    ProfileAddTask(ProfileManager this$0, String profileId, IPushRequestCallback callback) {
        super();
        this.this$0 = this$0;
        this.val$profileId = profileId;
        this.val$callback = callback;
    }

    @Override
    public final void run() {
        LogUtil.log("add profileId");
        // The id and callback are passed through as given, with no check here.
        ProfileManager.access$2800(this.this$0, this.val$profileId, this.val$callback, 1);
    }
}

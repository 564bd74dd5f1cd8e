package com.vivo.push.profile;

import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.util.LogUtil;

/**
 * Operation code 3 on the shared path. No id comes from the caller.
 */
final class ProfileDeleteAllTask implements Runnable {
    final /* synthetic */ ProfileManager this$0;
    final /* synthetic */ IPushRequestCallback val$callback;

    ProfileDeleteAllTask(ProfileManager this$0, IPushRequestCallback callback) {
        super();
        this.this$0 = this$0;
        this.val$callback = callback;
    }

    @Override
    public final void run() {
        LogUtil.log("delete all profileIds");
        // An empty string fills the id argument, since this task takes none.
        ProfileManager.access$2800(this.this$0, "", this.val$callback, 3);
    }
}

package com.vivo.push.profile;

import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.util.LogUtil;

/**
 * Operation code 1 in the shared requestProfile call marks an add. The delete tasks differ only in
 * this code.
 */
final class ProfileAddTask implements Runnable {
    final ProfileManager manager;
    final IPushRequestCallback callback;
    final String profileId;

    ProfileAddTask(ProfileManager manager, String profileId, IPushRequestCallback callback) {
        super();
        this.manager = manager;
        this.profileId = profileId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        LogUtil.log("add profileId");
        // The id and callback are passed through as given, with no check here.
        ProfileManager.requestProfile(this.manager, this.profileId, this.callback, 1);
    }
}

/*
 * Runs one single-id delete: it logs, then calls ProfileManager.requestProfile with the stored id,
 * the callback and operation code 2, the same call an add makes with code 1.
 */
package com.vivo.push.profile;

import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.util.LogUtil;

final class ProfileDeleteTask implements Runnable {
    final ProfileManager manager;
    final IPushRequestCallback callback;
    final String profileId;

    ProfileDeleteTask(ProfileManager manager, String profileId, IPushRequestCallback callback) {
        super();
        this.manager = manager;
        this.profileId = profileId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        LogUtil.log("delete profileId");
        ProfileManager.requestProfile(this.manager, this.profileId, this.callback, 2);
    }
}

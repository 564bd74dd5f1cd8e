/*
 * Runs on a pool thread and asks ProfileManager to drop every profile id in one request, passing
 * an empty id and operation code 3, where a single delete uses 2.
 */
package com.vivo.push.profile;

import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.util.LogUtil;

final class ProfileDeleteAllTask implements Runnable {
    final ProfileManager manager;
    final IPushRequestCallback callback;

    ProfileDeleteAllTask(ProfileManager manager, IPushRequestCallback callback) {
        super();
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void run() {
        LogUtil.log("delete all profileIds");
        ProfileManager.requestProfile(this.manager, "", this.callback, 3);
    }
}

package com.gallavan.app.Activities;

import com.dalvofen.developer.net.NetProvider;
import com.dalvofen.developer.vm.DeveloperHomeProvider;
import com.gallavan.standin.StandInServer;

/**
 * Points the app at the server stand-in through its developer network setting, which the old
 * client follows as the current one does.
 */
final class OldAppOnStandIn {
    private OldAppOnStandIn() {
    }

    static void point() {
        new DeveloperHomeProvider().setOpenDeveloper(true);
        NetProvider net = new NetProvider();
        net.setOpenZL(true);
        net.setIpConfig(StandInServer.shared().address());
    }
}

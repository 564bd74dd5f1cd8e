package com.gallavan.app.Activities;

import com.dalrarix.router.GoRouter;
import com.gallavan.core.router.developer.IDeveloperService;
import com.gallavan.standin.StandInServer;

/** LOCAL ONLY until P1 compiles: points the old client at the stand-in through a developer service. */
public class OldAppOnStandIn implements IDeveloperService {
    static void point() {
        StandInServer.shared();
        GoRouter.getInstance().addService(OldAppOnStandIn.class);
    }
    public void init() {}
    public boolean isOpenZLNet() { return true; }
    public String getIpConfig() { return StandInServer.shared().address(); }
}

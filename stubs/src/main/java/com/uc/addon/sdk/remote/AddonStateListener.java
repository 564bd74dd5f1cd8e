/* Stand-in: UC browser add-on SDK (host side), no registry serves it. What the add-on hears of its binding. */
package com.uc.addon.sdk.remote;

public interface AddonStateListener {
    void onBind(Browser browser);

    void onUnbind(Browser browser);

    void onAllUnbind();
}

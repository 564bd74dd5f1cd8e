/* Stand-in: UC browser add-on SDK (host side), no registry serves it. Told the id the browser gives a dialog when it is shown and dismissed. */
package com.uc.addon.sdk.remote.protocol;

public interface DialogStateListener {
    void onDialogStateChanged(int state, int dialogId);
}

/* Stand-in: UC browser add-on SDK (host side), no registry serves it. The add-on registers its state listener
 * here; the browser binds and unbinds the add-on through bind/unbind. */
package com.uc.addon.sdk.remote;

import java.util.ArrayList;
import java.util.List;

public class AddonService {
    private static AddonStateListener listener;
    private static final List<Browser> bound = new ArrayList<>();

    public static void registerStateListener(AddonStateListener stateListener) {
        listener = stateListener;
    }

    /** Browser side: a browser binds the add-on. */
    public static void bind(Browser browser) {
        bound.add(browser);
        if (listener != null) listener.onBind(browser);
    }

    /** Browser side: a browser lets the add-on go; after the last one the add-on hears onAllUnbind. */
    public static void unbind(Browser browser) {
        if (!bound.remove(browser)) return;
        if (listener != null) {
            listener.onUnbind(browser);
            if (bound.isEmpty()) listener.onAllUnbind();
        }
    }
}

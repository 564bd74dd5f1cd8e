/* Stand-in: UC browser add-on SDK (host side), no registry serves it. A dialog button's action. */
package com.uc.addon.sdk.remote.protocol;

public interface ButtonClickListener {
    void onClick();
}

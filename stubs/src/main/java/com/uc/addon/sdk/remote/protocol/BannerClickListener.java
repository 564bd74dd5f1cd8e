/* Stand-in: UC browser add-on SDK (host side), no registry serves it. What the add-on hears from its banner. */
package com.uc.addon.sdk.remote.protocol;

public interface BannerClickListener {
    void onBannerClick(int buttonId);

    void onBannerDismiss();
}

/* Stand-in: UC browser add-on SDK (host side), no registry serves it. A banner for the browser to show over the page: text labels and buttons, each with the add-on's id. */
package com.uc.addon.sdk.remote.protocol;

import java.util.LinkedHashMap;
import java.util.Map;

public class BannerBuilderRemote {
    public final Map<Integer, String> textLabels = new LinkedHashMap<>();
    public final Map<Integer, String> buttons = new LinkedHashMap<>();
    private BannerClickListener listener;

    public void addTextLabel(String text, int id) {
        textLabels.put(id, text);
    }

    public void addButton(String text, int id) {
        buttons.put(id, text);
    }

    public void setBannerClickListener(BannerClickListener listener) {
        this.listener = listener;
    }

    /** Browser side: a person presses a button of the banner, which closes it. */
    public void click(int buttonId) {
        if (listener == null) return;
        listener.onBannerClick(buttonId);
        listener.onBannerDismiss();
    }
}

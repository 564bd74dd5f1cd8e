/* Stand-in: UC browser add-on SDK (host side), no registry serves it. A toast for the browser to show. */
package com.uc.addon.sdk.remote.protocol;

public class ToastBuilder {
    private final String text;
    private final int duration;

    private ToastBuilder(String text, int duration) {
        this.text = text;
        this.duration = duration;
    }

    public static ToastBuilder makeText(String text, int duration) {
        return new ToastBuilder(text, duration);
    }

    public String getText() {
        return text;
    }

    public int getDuration() {
        return duration;
    }
}

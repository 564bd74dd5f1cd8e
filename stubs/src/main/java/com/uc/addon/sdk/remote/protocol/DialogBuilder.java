/* Stand-in: UC browser add-on SDK (host side), no registry serves it. A dialog for the browser to show: title, message and two buttons. */
package com.uc.addon.sdk.remote.protocol;

public class DialogBuilder {
    public DialogStateListener mDialogStateListener;
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private ButtonClickListener positive;
    private ButtonClickListener negative;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPositiveButton(String text, ButtonClickListener listener) {
        positiveText = text;
        positive = listener;
    }

    public void setNegativeButton(String text, ButtonClickListener listener) {
        negativeText = text;
        negative = listener;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getPositiveText() {
        return positiveText;
    }

    public String getNegativeText() {
        return negativeText;
    }

    /** Browser side: the positive or the negative button is pressed. */
    public void click(boolean positiveButton) {
        ButtonClickListener listener = positiveButton ? positive : negative;
        if (listener != null) listener.onClick();
    }
}

/*
 * Reminder variant built from a price and a symbol stored in inherited fields, plus a focusable
 * flag that defaults to false.
 */
package com.gallavan.app.detail.model;

public class ReminderSelf extends Reminder {

    public ReminderSelf(Double price, String symbol) {
        super();
        this.price = price;
        this.symbol = symbol;
    }

    private boolean isFocusable;

    public boolean isFocusable() {
        return isFocusable;
    }

    public void setFocusable(boolean focusable) {
        isFocusable = focusable;
    }
}

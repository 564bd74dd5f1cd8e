package com.gallavan.price.protection.widget.dialog;

import com.gallavan.price.protection.widget.wheel.IWheel;

/**
 * One entry of a date wheel: a year (type 0), month (1) or day (2) with its number.
 */
class DateItem implements IWheel {
    private static final String[] UNITS = {"年", "月", "日"};

    private final int type;
    private final int value;

    DateItem(int type, int value) {
        this.type = type;
        this.value = value;
    }

    int getValue() {
        return value;
    }

    @Override
    public String getShowText() {
        return value + UNITS[type];
    }
}

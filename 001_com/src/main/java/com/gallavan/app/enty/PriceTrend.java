package com.gallavan.app.enty;

import com.google.gson.Gson;

/**
 * Each constant carries the numeric code used to look it up and to key the stored labels.
 */
public enum PriceTrend {
    UP(1),
    NOCHANGE(0),
    DOWN(-1),
    LOWEST(-2);

    private int value;

    PriceTrend(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Turns a numeric code back into a constant. Any code other than 1, 0, -1 or -2 gives null, so
     * callers must check.
     */
    public static PriceTrend valueOf(int value) {
        switch (value) {
            case 1: {
                return UP;
            }
            case 0: {
                return NOCHANGE;
            }
            case -1: {
                return DOWN;
            }

            case -2: {
                return LOWEST;
            }
            default: {
                return null;
            }
        }
    }

    @Override
    public String toString() {
        // the JSON form of the constant, as Gson writes an enum (Gson itself reads toString while
        // it builds its enum adapter, so it cannot be asked here)
        return "\"" + name() + "\"";
    }
}

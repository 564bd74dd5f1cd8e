package com.gallavan.uc.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The add-on's settings: its type (0 = the banner offers comparison on page start, 1 = the helper script is
 * injected on page finish) and the day the banner was last shown.
 */
public class SharedPreUtility {
    private static final String PREFERENCE = "gallavan_uc_addon";
    private static final String ADDON_TYPE = "addon_type";
    private static final String REMIND_DATE = "remind_date";

    private final SharedPreferences preferences;

    private SharedPreUtility(Context context) {
        preferences = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
    }

    public static SharedPreUtility getSharedPre(Context context) {
        return new SharedPreUtility(context);
    }

    public int getAddonType() {
        return preferences.getInt(ADDON_TYPE, 0);
    }

    public void setAddonType(int type) {
        preferences.edit().putInt(ADDON_TYPE, type).apply();
    }

    /** @return the day the banner was last shown (as ToolsUtil.getDateToday writes it), or "" before the first */
    public String getRemindDate() {
        return preferences.getString(REMIND_DATE, "");
    }

    public void setRemindDate(String date) {
        preferences.edit().putString(REMIND_DATE, date).apply();
    }
}

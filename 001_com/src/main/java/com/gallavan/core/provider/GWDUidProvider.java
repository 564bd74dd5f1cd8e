package com.gallavan.core.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class GWDUidProvider {
    private String GWDSP_NAME = "_gallavan_data";
    private String RANDOM_CODE = "_u_id";
    private SharedPreferences preferences;

    /**
     * Returns the stored digit id. On first call it creates one and commits it synchronously, so
     * later calls see the same value.
     */
    public String get(Context context) {
        preferences = context.getSharedPreferences(GWDSP_NAME, Context.MODE_PRIVATE);
        String uid = preferences.getString(RANDOM_CODE, "");
        if (TextUtils.isEmpty(uid)) {
            SharedPreferences.Editor editor = preferences.edit();
            for (int i = 0 ; i < 14; i++) {
                // Each pick is 1 to 10, so a pick of 10 adds two characters instead of one.
                uid = uid + String.valueOf((int)(Math.random() * 10 + 1));
            }
            editor.putString(RANDOM_CODE, uid);
            editor.commit();
        }
        return uid;
    }
}

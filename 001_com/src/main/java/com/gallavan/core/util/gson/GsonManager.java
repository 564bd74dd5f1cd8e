package com.gallavan.core.util.gson;

import com.google.gson.Gson;

/**
 * The one Gson the app shares.
 */
public class GsonManager {

    public static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}

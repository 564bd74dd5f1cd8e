package com.gallavan.core.util;

import android.content.Context;

import com.gallavan.core.AppManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Strings of the app: resources and asset files.
 */
public class StringUtils {

    public static String getString(int stringRes) {
        return AppManager.shared().sharedContext().getString(stringRes);
    }

    /** The text of an asset file, null when it can't be read. */
    public static String getAssetsString(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** The shops' promotion-id rules (a JSON array), from the asset pid.json; null when the app ships none. */
    public static String getPidJson(Context context) {
        return getAssetsString(context, "pid.json");
    }
}

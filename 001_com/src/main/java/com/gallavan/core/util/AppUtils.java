/*
 * Keeps a privacy-consent flag in a properties file in app-private storage and offers small
 * lookups through the context held by AppManager. showPrivacyDialog reads the "user_is_agreed"
 * key, and agreePrivacyDialog rewrites the same file with that key set to "1", so both depend on
 * configPath and the key name. The remaining methods query the package manager, resources or a
 * view.
 */
package com.gallavan.core.util;

import android.content.Context;
import android.util.Log;

import com.gallavan.core.AppManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class AppUtils {
    private final static String TAG = "AppUtils";
    /**
     * Opened with openFileInput and openFileOutput, so the file lives in the app's private files
     * directory.
     */
    private static String configPath = "setting.properties";

    /**
     * Looks up the package info for the context's own package; any exception is printed and turns
     * into null.
     */
    public static synchronized String getPackageName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean showPrivacyDialog() {
        Properties props = new Properties();
        try (FileInputStream in = AppManager.shared().sharedContext().openFileInput(configPath)) {
            props.load(in);
            String isShowAgreeDialog = props.getProperty("user_is_agreed");
            Log.d(TAG, "isShowAgreeDialog: " + isShowAgreeDialog);
            // True only for the exact value "0"; "1", any other value or a missing key gives
            // false.
            return "0".equals(isShowAgreeDialog);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when the file cannot be opened or read, for example before agreePrivacyDialog
        // has written it, so the dialog is shown by default.
        return true;
    }

    public static void agreePrivacyDialog() {
        Properties props = new Properties();
        FileOutputStream fos = null;
        try {
            // Existing keys are loaded first so that store keeps them; a missing file is swallowed
            // here so the write below still happens with just this key.
            try (FileInputStream in = AppManager.shared().sharedContext().openFileInput(configPath)) {
                props.load(in);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // MODE_PRIVATE replaces the file contents, which is why the load above has to come
            // first.
            fos = AppManager
                    .shared()
                    .sharedContext()
                    .openFileOutput(configPath, Context.MODE_PRIVATE);
            props.setProperty("user_is_agreed", "1");
            props.store(fos, null);

            // The return value is ignored; the call only logs the value just stored.
            showPrivacyDialog();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public static int getDimensionPixelSize(int dimenRes) {
        return AppManager.shared().sharedContext().getResources().getDimensionPixelSize(dimenRes);
    }

    /** The view's x and y on the screen. */
    public static int[] getLocationOnScreen(android.view.View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }
}

/*
 * Shows a short toast of a string resource, skipped when the fragment has no context.
 */
package com.gallavan.app.user.login.widget;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

public class ToastHelper {
    public static void show(Fragment fragment, int message) {
        if (fragment.getContext() != null) {
            Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Shows short toasts for login screens and does nothing once the fragment has no context.
 */
package com.gallavan.app.user.login.callback;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.List;

public class LoginErrorHelper {
    public static void onPermissionsDenied(Fragment fragment, List<String> perms) {
        // A null or empty list shows nothing. Otherwise the list's own text form follows the
        // prefix.
        if (fragment.getContext() != null && perms != null && !perms.isEmpty()) {
            Toast.makeText(fragment.getContext(), "缺少权限：" + perms, Toast.LENGTH_SHORT).show();
        }
    }

    public static void handleMessageError(Fragment fragment, String msg, Exception error) {
        // The exception's message takes precedence over msg, and when neither is present no toast
        // is shown.
        String text = error != null && error.getMessage() != null ? error.getMessage() : msg;
        if (fragment.getContext() != null && text != null) {
            Toast.makeText(fragment.getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}

/* Stand-in: XXPermissions (com.hjq.permissions, not served by any registry).
 * Asks for the permissions not yet granted (through a headless fragment of a FragmentActivity) and reports
 * which were granted and which denied; both its current API and its older one (OnPermission). */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {
    private final Activity activity;
    private final List<IPermission> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.getActivity());
    }

    public XXPermissions permission(IPermission permission) {
        permissions.add(permission);
        return this;
    }

    public XXPermissions permission(final String permission) {
        return permission(() -> permission);
    }

    private static boolean isGranted(Context context, IPermission permission) {
        return ContextCompat.checkSelfPermission(context, permission.getPermissionName()) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isGrantedPermissions(Context context, List<IPermission> permissions) {
        for (IPermission permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public void request(OnPermissionCallback callback) {
        List<IPermission> granted = new ArrayList<>();
        List<IPermission> denied = new ArrayList<>();
        for (IPermission permission : permissions) {
            (isGranted(activity, permission) ? granted : denied).add(permission);
        }
        // When the activity is not a FragmentActivity, this stub reports the current grant state
        // and never asks the user, unlike XXPermissions, which can also ask from a plain Activity.
        if (denied.isEmpty() || !(activity instanceof FragmentActivity)) {
            callback.onResult(granted, denied);
            return;
        }
        PermissionFragment.request((FragmentActivity) activity, permissions, callback);
    }

    public void request(final OnPermission callback) {
        request((OnPermissionCallback) (grantedList, deniedList) -> {
            List<String> granted = names(grantedList);
            List<String> denied = names(deniedList);
            if (denied.isEmpty()) {
                callback.hasPermission(granted, true);
                return;
            }
            if (!granted.isEmpty()) {
                callback.hasPermission(granted, false);
            }
            boolean never = false;
            for (String permission : denied) {
                never |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
            callback.noPermission(denied, never);
        });
    }

    private static List<String> names(List<IPermission> permissions) {
        List<String> names = new ArrayList<>();
        for (IPermission permission : permissions) {
            names.add(permission.getPermissionName());
        }
        return names;
    }
}

/* Stand-in: XXPermissions (com.hjq.permissions, not served by any registry). A permission to ask for. */
package com.hjq.permissions.permission.base;

public interface IPermission {
    String getPermissionName();
}

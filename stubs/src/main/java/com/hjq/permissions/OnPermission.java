/* Stand-in: XXPermissions (com.hjq.permissions, not served by any registry). The callback of its older API. */
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /** all: every permission asked for was granted. */
    void hasPermission(List<String> granted, boolean all);

    /** never: at least one was denied for good ("don't ask again"). */
    void noPermission(List<String> denied, boolean never);
}

/* Stand-in: GoRouter runtime (renamed outside router, no registry serves it). Holds the route groups, keyed by a path's first segment. */
package com.dalrarix.router.core;

import com.dalrarix.router.module.interfaces.IRouteModuleGroup;

import java.util.HashMap;
import java.util.Map;

public class RouteCenter {
    private static final Map<String, IRouteModuleGroup> ROUTE_GROUPS = new HashMap<>();

    public static Map<String, IRouteModuleGroup> getRouteGroups() {
        return ROUTE_GROUPS;
    }
}

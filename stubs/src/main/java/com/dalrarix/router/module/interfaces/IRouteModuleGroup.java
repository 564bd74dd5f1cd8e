/* Stand-in: GoRouter runtime (renamed outside router, no registry serves it). Loads the routes of one path group when first asked for. */
package com.dalrarix.router.module.interfaces;

public interface IRouteModuleGroup {
    void load();
}

/* Stand-in: GoRouter runtime (renamed outside router, no registry serves it). Implemented by the generated *$$Route tables. */
package com.dalrarix.router.module.interfaces;

public interface IRouteModule {
    void load();
}

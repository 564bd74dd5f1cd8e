/* Stand-in: GoRouter runtime (renamed outside router, no registry serves it). A service the router creates once and hands out. */
package com.dalrarix.router.interfaces;

public interface IService {
    void init();
}

/*
 * Two string keys used as parameter names by home routing.
 */
package com.gallavan.router.main;

public interface HomeRouterParam {
    String zdmScrollPosition = "zdmScrollPosition";
    String Params="Params";
}

/*
 * Holds the single key name "Params" as a shared string constant.
 */
package com.gallavan.app.detail;

public interface DetailSubRouterParam {
    String Params = "Params";
}

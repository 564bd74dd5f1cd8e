/*
 * Single callback with an empty default body, so implementers override only when needed.
 */
package com.gallavan.core.router;

public interface IUrlRouterListener {
    default void onRouterFinished(boolean isMatcherTbSchema, String openSchema, String pid, int routerType, String url){
    }
}

/*
 * Router path constant for the deal provider service.
 */
package com.gallavan.core.router.zdm;

/**
 * 值得买
 */
public interface ZDMRouterPath {
    String ZDMProvider = "/zdm/provider";
}

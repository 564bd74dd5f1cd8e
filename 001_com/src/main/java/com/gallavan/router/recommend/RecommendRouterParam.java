/*
 * Tab parameter key, the same "tab" string as price protection's TAB.
 */
package com.gallavan.router.recommend;

public interface RecommendRouterParam {
    String TAB = "tab"; //所在tab栏目
}

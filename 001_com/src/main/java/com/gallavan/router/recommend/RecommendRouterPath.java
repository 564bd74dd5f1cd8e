/*
 * Route strings for the recommendation detail screens, each a single segment under /recommend.
 * LASTESTWORTHY_UI_PATH keeps that spelling in its route string, so callers must match it exactly.
 */
package com.gallavan.router.recommend;

public interface RecommendRouterPath {

    /**
     * 全国大促详情
     */
    String LARGE_UI_PATH = "/recommend/large";
    /**
     * 优惠详情
     */
    String LASTESTWORTHY_UI_PATH = "/recommend/lastestWorthy";
    /**
     * 9.9详情
     */
    String NINE_UI_PATH = "/recommend/nine";
    /**
     * 9毛9详情
     */
    String TAOCOUPON_UI_PATH = "/recommend/taocoupon";
    /**
     * 品牌特卖详情
     */
    String BRAND_UI_PATH = "/recommend/brand";
    /**
     * 秒杀详情
     */
    String BURST_UI_PATH = "/recommend/burst";
    /**
     * 复购详情
     */
    String REBUY_UI_PATH = "/recommend/rebuy";
}

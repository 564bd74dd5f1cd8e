/*
 * Route strings for product detail screens, follow actions and a shared detail provider, all under
 * /detail. Screens sit under /detail/ui, with one path for each entry source.
 */
package com.gallavan.router.product;

public interface DetailRouterPath {

    String HJXB_PRODUCT_DETAIL = "/detail/ui/hjxb";
    String SEARCH_PRODUCT_DETAIL_NEW = "/detail/ui/search/new";
    String SEARCH_HOT_BJ_PRODUCT_DETAIL = "/detail/ui/search/hot/bj";
    String TAO_COUPON_PRODUCT_DETAIL_NEW = "/detail/ui/taoCoupon/new";
    //窝窝蛋商品详情
    String ZDM_PRODUCT_DETAIL = "/detail/ui/zdm";
    String URL_PRODUCT_DETAIL="/detail/ui/url";
    /**
     * Adds a second /url segment to URL_PRODUCT_DETAIL, so the two routes stay distinct strings.
     */
    String URL_PRODUCT_DETAIL_URL="/detail/ui/url/url";
    String QWProductDetailNew ="/detail/ui/qw/new";

    //深度优惠商品详情
    String PointProductDetailNew ="/detail/ui/pointPoduct/new";


    /**
     * Follow routes live under /detail/follow rather than /detail/ui.
     */
    String FollowProductAdd="/detail/follow/add";

    @Deprecated
    String MallWebDetail ="/detail/ui/mall/web";

    String URL_PRODUCT_COME_BACK_DETAIL = "/detail/ui/url/comback";

    String SALE_PRODUCT_DETAIL_NEW = "/detail/ui/sale/new";

    //图搜
    String ImageSameProductDetailNew ="/detail/ui/imageSame/new";
    String FollowProductDetailNew = "/detail/follow/product/new";

    String ZDM_PROMO_DETAIL = "/detail/ui/zdm/promo";
    String DetailCommonProvider = "/detail/product/common/provider";//商品详情通用显示
}

/*
 * Route path strings for the app's feature modules. Each nested interface groups the paths of one
 * module, and every value starts with a slash and a module segment.
 */
package com.gallavan.router;

public interface RouterPath {

    /**
     * 首页
     */
    interface Home {
        String HOME_SERVICE = "/home/service";
        String HOME_FRAGMENT = "/home/fragment";
    }

    /**
     * 推送服务
     */
    interface Push {
        String PUSH_SERVICE = "/push/service";
    }

    /**
     * 详情
     */
    interface Detail {
        String PRODUCT_SERVICE = "/detail/product/service";
    }

    /**
     * 海淘
     */
    @Deprecated
    interface OverSeas {
        /**
         * Marked deprecated; OverSeasShopping defines a separate overseas route under
         * /overseasShopping.
         */
        String HOME = "/app/over_seas/home";
    }

    /**
     * 海淘
     */
    interface OverSeasShopping{
        String Home = "/overseasShopping/activity/home";
    }

    interface Bybt{
        String Home = "/bybt/activity/home";
    }

    /**
     * 一键登录
     */
    interface OneKeyAli {
        String OneKeyService = "/aliOneKey/service";
    }

    /**
     * 友盟
     */
    interface UMeng {
        /**
         * Two provider paths that differ only in their last segment, one for each named variant.
         */
        String GOOGLE_UMENG_PROVIDER = "/umeng/provider/google";
        String CHINA_UMENG_PROVIDER = "/umeng/provider/china";
    }

    interface HJXB {
        String HOME = "/hjxb/home";
    }
}

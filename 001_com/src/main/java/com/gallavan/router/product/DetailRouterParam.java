/*
 * Parameter keys and numeric codes passed when routing to product detail screens, with
 * feature-specific keys grouped into nested interfaces. Follow, Url, Url.Navigator, ImageSame and
 * ZDM each scope their own constants, so the same key string, such as "from", can appear in more
 * than one group.
 */
package com.gallavan.router.product;

public interface DetailRouterParam {
    String PRODUCT = "PRODUCT";
    String FROM_PAGE = "from"; //来自某个埋点
    String BUY_EVENT_ID="buyEventId";
    String COUPON_EVENT_ID="couponEventId";
    String EventIDByCoupon="showCouponEventId"; //优惠券
    String MARKETS_PRODUCT_EVENT_ID="productListEventId";

    interface Follow {
        String FollowMarket="follow_market";
        int CurrentMarket=0;
        int QWMarket=0x01;
    }

    interface Url {

        /**
         * Step codes for the navigatorStep key run from 1 to 4, so none of them uses 0.
         */
        interface Navigator {
            int PRICE_HISTORY = 0x01;
            int SAME= 0x02;
            int SIMILAR= 0x03;
            int PROMO_HISTORY= 0x04;
        }

        String URL = "url";
        String NAVIGATOR = "navigatorStep";
        String PRODUCT_ID = "productId";
        String FROM_TIP = "from_tip";
        String IS_COPY_URL = "isCopyUrl";
        String EventIdReabteShowTaoBao="showRebateTaoBaoEventId";//返利点击
        String EventIdRebateLinkTaoBao="linkRebateTaoBaoEventId";//返利链接点击
        String EventIdRebateLinkJD= "linkRebateJDEventId";//返利点击
        String EventIdRebateShowJD="showRebateJDEventId";
        String ADD_CLIP_HISTORY="add_clip_history";//添加到剪贴板
        String isCopyFunction="isCopyFunction";//是否复制功能

    }

    interface ImageSame {
        String text = "text";
        String imagePath = "imagePath";
        String dpId = "dpId";
        /**
         * The constant is named p, but its key string is "position", unlike ImageSamePath.Param.p,
         * whose key is "p".
         */
        String p = "position";
        String from = "from";
    }

   interface ZDM{
        String fromTab="fromTab";
    }
}

/*
 * Shared key names for values passed between routed screens and for analytics event names, grouped
 * into nested interfaces by feature so each screen's keys sit under one name.
 */
package com.gallavan.router;

public interface RouterParam {
    String CATEGORY = "category";
    String _JSON = "_json";
    String IMAGE_PATH = "imagePath";
    String WORD = "word";
    String TEXT = "text";
    String FROM = "from";
    String Filter = "filter";
    /**
     * Not the same as Detail.P, which is "p" without the underscore, so the two keys cannot be
     * swapped.
     */
    String P = "_p";
    String TYPE = "type";

    interface Detail {
        String DP_ID = "dp_id";
        String Url = "url";
        String PRODUCT = "product";
        String FROM_PAGE = "from_page";
        String P = "p";
        String FROM_TIP = "from_tip";
        String IS_COPY = "isCopy"; // 是否是复制 dp id

        String EVENT_ID_COUPON_SHOW = "event_id_coupon_show"; //详情界面优惠券展示
        String EVENT_ID_COUPON = "event_id_coupon"; //详情界面优惠券点击
        String EVENT_ID_PRODUCT_LIST = "event_id_product_list";  //详情界面点击相似或者浏览历史展示
        String EVENT_ID_BUY = "event_id_buy"; //详情界面点击购买按钮

        //添加历史记录的键值
        String ADD_CLIP_HISTORY = "addClipHistory";
        String IS_COPY_URL = "isCopyUrl";  //是否是复制URL状态

        interface Follow {
            String IS_RESTART_FOLLOW = "isRestartFollow";//重新开启降价追踪
        }
        String EVENT_UPDATE_SUCCESS = "EVENT_UPDATE_SUCCESS";

        /**
         * Event names chosen by whether a detail screen found data.
         */
        interface Event{
            String EVENT_OF_HAS_DATA = "event_of_has_data";
            String EVENT_OF_NO_DATA = "event_of_no_data";
        }

        /**
         * Pair of keys marking a detail screen opened from a task, together with that task's
         * identifier.
         */
        String IS_FROM_TASK = "isFromTask";
        String TASK_ID = "task_id";

        //点开推广商品页面的键值
        interface ZDM{
            String ZDM_PROMO_ITEM = "zdm_promo_item";
            String FROM_TAB = "fromTab";
        }

        String IS_FROM_COPY_URL_DIALOG = "isFromCopyUrlDialog";

        // 返利
        String EVENT_ID_REBATE_SHOW_TAOBAO = "EVENT_ID_REBATE_SHOW_TAOBAO";
        String EVENT_ID_REBATE_LINK_TAOBAO = "EVENT_ID_REBATE_LINK_TAOBAO";
        String EVENT_ID_REBATE_SHOW_JD = "EVENT_ID_REBATE_SHOW_JD";
        String EVENT_ID_REBATE_LINK_JD = "EVENT_ID_REBATE_LINK_JD";
    }

    /**
     * Event names for the image-based same-product search: submitting a crop, and choosing gallery
     * or camera.
     */
    interface ImageSame {
        String EVENT_OF_CROP_IMAGE_SUBMIT_BUTTON = "eventOfCropImageSubmitButton";
        String EVENT_OF_GALLERY_OF_CAMERA = "eventOfGalleryOfCamera";
    }

    interface Value{
        //来源为deeplink时的取值
        String VALUE_OF_FROM_OF_DEEPLINK = "deeplink";
    }
}

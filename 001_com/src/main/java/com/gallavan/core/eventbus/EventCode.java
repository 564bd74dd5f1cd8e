/*
 * Holds the string keys that event-bus senders and receivers use to match messages, grouped by
 * screen or feature. Most keys are built from one shared prefix, an optional group segment such as
 * "App:" or "Home:", and a name. A key is a plain string, so a sender and a receiver match only if
 * they use exactly the same value. A new key must therefore differ from every other key here,
 * across all groups.
 */
package com.gallavan.core.eventbus;

/**
 * Fields in an interface are implicitly public static final, and these are compile-time constant
 * expressions, so javac copies their values into every class that reads them. After changing a
 * value, recompile every module that uses it.
 */
public interface EventCode {
    /**
     * 关闭顶部的Navigator Shadow View
     */
    String CLOSE_NAVIGATOR_SHADOW = "com.gallavan.core.eventbus.EventCode:"+"Close_Navigator_Shadow";

    /**
     * App-wide keys. Each value inserts "App:" after the shared prefix, so a name here cannot
     * clash with the same name in another group.
     */
    interface App{
        /**
         * App配置文件
         */
        String APP_CONFIG_NET_WORK_FINISHED_KEY = "com.gallavan.core.eventbus.EventCode:"+"App:"+"AppConfigNetWorkFinishedKey";
        /**
         * 复制地址弹框
         */
        String APP_COPY_TEXT_DIALOG_SHOW = "com.gallavan.core.eventbus.EventCode:"+"App:"+ "CopyTextDialogShow";
        /**
         * 更新通知
         */
        String AppUpdateEventKey = "com.gallavan.core.eventbus.EventCode:"+"App:"+ "APPUpdateEventKey";
        /**
         * 微信返回CODE
         */
        String WXLoginCodeEventKey = "com.gallavan.core.eventbus.EventCode:"+"App:"+ "WXLoginCodeEventKey";
        /**
         * 微信分享返回
         */
        String WXShareResultStateEventKey = "com.gallavan.core.eventbus.EventCode:"+"App:"+ "WXShareResultStateEventKey";
    }

    /**
     * Detail-page keys, which use the "Detail:" segment.
     */
    interface Detail{
        /**
         * 复制原商品链接
         */
        String COPY_URL_PRODUCT_KAKAKU = "com.gallavan.core.eventbus.EventCode:"+"Detail:"+ "CopyUrlProductKaKaKu";
    }

    /**
     * Home-page keys, which use the "Home:" segment. HOME_BANNER_CAHNGED_EVENT_KEY in Main uses
     * "Main:Home:" instead, so it cannot collide with these.
     */
    interface Home{
        /**
         * 通用Banner缓存
         */
        String BANNER_LIST_MSG = "com.gallavan.core.eventbus.EventCode:"+"Home:"+"BANNER_LIST_MSG";
        /**
         * 红包任务Banner缓存
         */
        String RED_PACK_BANNER_LIST = "com.gallavan.core.eventbus.EventCode:"+"Home:"+"RED_PACK_BANNER_LIST";
        /** 红包任务，是否展示在全球比购的banner上 */
        String SHOW_BOTTOM_LOGIN_TASK_KEY = "com.gallavan.core.eventbus.EventCode:"+"Home:"+"SHOW_BOTTOM_LOGIN_TASK_KEY";
        /** 报时通知 - 滚动到Banner */
        String SCROLL_BANNER_SHOW = "com.gallavan.core.eventbus.EventCode:"+"Home:"+"SCROLL_BANNER_SHOW";
        /** 报时通知 - 滚动到绅士表态 */
        String ZDM_SCROLL_TO_POSITION = "com.gallavan.core.eventbus.EventCode:"+"Home:"+"ZDM_SCROLL_TO_POSITION";
        /**
         * 显示搜索框
         */
        String SHOW_NAVIGATION_OF_QUERY_URL = "com.gallavan.core.eventbus.EventCode:"+"Home:"+"SHOW_NAVIGATION_OF_QUERY_URL";
        /**
         * 绅士表态状态改变
         */
        String GoodReputationState = "com.gallavan.core.eventbus.EventCode:"+"Home:"+"GoodReputationState";
        /**
         * 首页滚动
         */
        String HomeTopActionChanged = "com.gallavan.core.eventbus.EventCode:"+"Home:"+"HomeTopActionChanged";
    }

    /**
     * Holds no keys yet. It still reserves the Search group name for later keys.
     */
    interface Search{
    }

    /**
     * Worth's only key uses a different package-style prefix and has no group segment. Match it by
     * its full literal value, not by the shared prefix.
     */
    interface Worth{
        String TURN_ON_PP = "com.gallavan.app.worth.EventCode:"+"TurnOnPP";
    }

    /**
     * Main keys mix formats. MSG_APP_NAVIGETOR_STATUS_CHANGED has no prefix at all. The SERVICE_*
     * keys append the name directly after the prefix. The last two add "Main:" segments.
     * SERVICE_FOLLOW_TIP_COUNT and SERVICE_WORTH_TIP_COUNT have values ending in
     * SERVICE_SCROLL_FOLLOW_TIP and SERVICE_SCROLL_WORTH_TIP, so a search by raw string must use
     * those texts.
     */
    interface Main{
        /**
         * App 打开状态改变，（后台运行，或从后台变成前台）
         */
        String MSG_APP_NAVIGETOR_STATUS_CHANGED = "_msg_app_navigetor_status_changed";

        /** 返回首页 */
        String SERVICE_HOME_SCROLL_TO_TOP = "com.gallavan.core.eventbus.EventCode:SERVICE_HOME_SCROLL_TO_TOP";

        /** 返回About首页 */
        String SERVICE_SCROLL_FOLLOW_PAGE = "com.gallavan.core.eventbus.EventCode:SERVICE_SCROLL_FOLLOW_PAGE";
        /** 返回Worth首页 */
        String SERVICE_SCROLL_WORTH_PAGE = "com.gallavan.core.eventbus.EventCode:SERVICE_SCROLL_WORTH_PAGE";

        /** 删除Tips  */
        String SERVICE_REMOVE_TIPS = "com.gallavan.core.eventbus.EventCode:SERVICE_REMOVE_TIPS";
        /** 关注Tips  */
        String SERVICE_FOLLOW_TIP_COUNT = "com.gallavan.core.eventbus.EventCode:SERVICE_SCROLL_FOLLOW_TIP";
        /** Worth Tips */
        String SERVICE_WORTH_TIP_COUNT = "com.gallavan.core.eventbus.EventCode:SERVICE_SCROLL_WORTH_TIP";

        /** 账户问题处理 */
        String SERVICE_DISPOSE_ACCOUNT = "com.gallavan.core.eventbus.EventCode:SERVICE_DISPOSE_ACCOUNT";

        /**
         * 返回首页并刷新
         */
        String HOME_SCROLL_TOP = "com.gallavan.core.eventbus.EventCode:HOME_SCROLL_TOP";

        /**
         * 启动页任务
         */
        String FROM_TASK_KEY = "com.gallavan.core.eventbus.EventCode:"+"FromTaskKey";

        /**
         * 通用焦点Banner改变
         */
        String HOME_BANNER_CAHNGED_EVENT_KEY = "com.gallavan.core.eventbus.EventCode:"+"Main:Home:"+"HOME_BANNER_CAHNGED_EVENT_KEY";

        /**
         * 浮球事件分发
         */
        String FLOAT_BALL_DEVICE_KEY_EVENT_KEY = "com.gallavan.core.eventbus.EventCode:"+"Main:FloatBall:"+"FLOAT_BALL_DEVICE_KEY_EVENT_KEY";

    }

    /**
     * Login keys append a camel-case name directly to the shared prefix, with no "Login:" segment.
     * A new key here must not reuse a name already placed directly under the prefix elsewhere,
     * such as in Main.
     */
    interface Login {
        /**
         * 检查隐私的登录点击
         */
        String CHECK_PRIVACY = "com.gallavan.core.eventbus.EventCode:CheckPrivacy";

        /**
         * 免密登录拉起授权
         */
        String LOGIN_AUTH = "com.gallavan.core.eventbus.EventCode:LoginAuth";

        /**
         * 免密登录 点击授权
         */
        String CLICK_AUTH = "com.gallavan.core.eventbus.EventCode:ClickAuth";

        /**
         * 展示密码登录
         */
        String SHOW_PWD_LOGIN_STATE = "com.gallavan.core.eventbus.EventCode:ShowPWDLoginState";

        /**
         * 展示验证码登录
         */
        String SHOW_PHONE_LOGIN_STATE = "com.gallavan.core.eventbus.EventCode:ShowPhoneLoginState";

        /**
         * 登录成功
         */
        String LOGIN_SUCCESS = "com.gallavan.core.eventbus.EventCode:LoginSuccess";

        /**
         * 登录异常
         */
        String LOGIN_EXCEPTION = "com.gallavan.core.eventbus.EventCode:LoginException";

        /**
         * 用于关闭登录页面
         */
        String FINISH_LOGIN = "com.gallavan.core.eventbus.EventCode:FinishLogin";

        /**
         * Follows the same prefix-plus-name pattern as the other Login keys.
         */
        String ONE_KEY_LOGIN_TOKEN = "com.gallavan.core.eventbus.EventCode:OneKeyLoginToken";

    }
}

/*
 * Collects string codes for task-list actions as constants on the interface, which extends
 * UMengCode. The top-level codes, in the 2600001 to 2600011 range, cover the task list screen. The
 * nested ExchangePoint group, starting with 27, covers point exchange dialogs and prompts.
 * Interface fields are implicitly public static final, so each code is a compile-time constant.
 */
package com.gallavan.app.user.task.model;

import com.gallavan.core.util.UMengCode;

public interface TaskUmengCode extends UMengCode {
    /**
     * 任务列表
     */
    String IntoTaskListUI = "2600001";
    /**
     * 点击今天已签到
     */
    String ClickLinkToday = "2600002";
    /**
     * 提醒开
     */
    String NotifyOpen = "2600003";
    /**
     * 提醒关
     */
    String NotifyClose = "2600004";
    /**
     * 点击积分
     */
    String IntoPointsList = "2600005";
    /**
     * 点击 banner 跳转点积分
     */
    String ClickBanner = "2600006";
    /**
     * 点击新人任务引导完成
     */
    String ClickItemNewBeeTaskGoFinished = "2600007";
    /**
     * 点击新人任务积分
     * 
     */
    String ClickItemNewBeeTaskPoint = "2600008";

    /**
     * 点击每日任务引导完成
     */
    String ClickItemDayTaskGoFinished = "2600009";
    /**
     * 点击每日任务积分
     */
    String ClickItemDayTaskPoint = "2600010";
    /**
     * 点击积分专区
     */
    String ClickItemPoint = "2600011";

    interface ExchangePoint {
        /**
         * 点击赚积分
         */
        @Deprecated
        String ClickEarnPoint = "2700001";
        /**
         * 点击签到
         */
        @Deprecated
        String ClickSign = "2700002";
        /**
         * 点击领返利
         */
        @Deprecated
        String ClickDialogReceiveRebate = "2700003";
        /**
         * 点击查看商品详情
         */
        @Deprecated
        String ClickDialogProductDetail = "2700004";
        /**
         * 点击获取更多积分
         */
        String ClickDialogGetMorePoint = "2700005";
        /**
         * 显示获取更多积分弹窗(未签到)
         */
        @Deprecated
        String ShowPointNotSign = "2700006";
        /**
         * 获取到达可领最大积分弹窗
         */
        String ShowPointMaxRebate = "2700007";
        /**
         * 获取到达账户安全最大可领弹窗
         */
        String ShowPointAccountRebate = "2700008";
        /**
         * 显示未达到最小值积分兑换
         */
        String ShowPointNotEnoughMin = "2700009";

        /**
         * 显示兑换弹窗
         */

        String ShowLimitDuiHuan = "2700015";
        /**
         * 点击兑换弹窗提交
         */
        String ClickLimitDuiHuan = "2700016";
        /**
         * 显示膨胀弹窗
         */
        @Deprecated
        String ShowLimitPengZhang = "2700017";
        /**
         * 点击膨胀弹窗提交
         */
        @Deprecated
        String ClickLimitPengZhang = "2700018";

        /**
         * 点击我要赚点积分
         */
        String ClickGoPoint = "2700020";
        /**
         * 我要赚点积分 展示
         */
        String ShowGoPoint = "2700019";

    }
}

package com.gallavan.app.router;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.gallavan.core.model.FilterItem;
import com.dalrarix.router.interfaces.IService;

/**
 * Contract for the price-protection features, exposed as a router service through IService.
 */
public interface IPriceProtectionSevice extends IService {
    /**
     * 添加降价保护
     *
     * @param sku              商品id
     * @param url              商品url
     * @param imgUrl           商品图
     * @param title            商品标题
     * @param site             商品site
     * @param callback AddPriceProtectionCallBack
     */
    void addPriceProtection(String sku, String url,
                            String imgUrl, String title,
                            String site,
                            AddPriceProtectionCallBack callback);

    /**
     * 更新降价保护
     *
     * @param activity         activity
     * @param imgUrl           商品图
     * @param sku              商品id
     * @param title            商品标题
     * @param price            商品价格
     * @param url              商品url
     * @param orgPrice         商品原始价格
     * @param shopName         店铺名称
     * @param site             商品site
     * @param promo            优惠信息
     * @param chosenProperties 商品属性
     * @param state            状态
     * @param callback         AddPriceProtectionCallBack
     */
    void addBuyWorth(Activity activity, String imgUrl, String sku,
                     String title,
                     String price,
                     String url,
                     String orgPrice,
                     String shopName,
                     String site,
                     String promo,
                     String chosenProperties,
                     boolean state,
                     AddPriceProtectionCallBack callback);

    /**
     * 回调
     */
    interface AddPriceProtectionCallBack {
        /**
         * @param e Exception
         */
        void onTaskGetDone(Exception e);

        /**
         * 添加降价完成之后回调
         *
         * @param e Exception
         */
        void onAddGetDone(Exception e);
    }


    void resetWorthData();

    void hideMask();

    /**
     * The method has an empty default body, so a listener can be passed without overriding it, and
     * the result is then dropped.
     */
    interface OnWorthDefaultListCallback {
        /**
         * 一键设置默认准数据返回时回调
         *
         * @param code  返回信息code码
         * @param count 默认准数据条数
         * @param e     Exception
         */
        default void onWorthDefaultListGetDone(int code, int count, Exception e) {
        }
    }

    /**
     * The outcome arrives only through the callback: a code, the number of default entries and an
     * exception.
     */
    void requestWorthDefault(OnWorthDefaultListCallback onWorthDefaultListCallback);

    void showCopyUrlDialog(Activity activity, Pair<String, Integer> originUrl, String originName);

    void setCollectFilterExpand(Activity activity, boolean isExpand, FilterItem categoryFilterItem,
                                FilterItem searchedCategoryFilterItem,
                                OnCollectExpandFilterViewCallback imgJxExpandFilterViewCallback);

    boolean isCollectFilterExpand();

    interface OnCollectExpandFilterViewCallback {
        void onFilterViewToggle(String title, FilterItem filterItem);

        void onCollectExpand(FilterItem filterItem, boolean isExpand);
    }

    /**
     * Reads the tip count synchronously, while priceProtectionTip delivers a count through a
     * callback.
     */
    int getTipCount();

    void pushPriceProtectProductNotificationInApp(Context context, String image, String productId, String title);


    boolean isLoginAgain();

    void dismissNotificationInApp();

    void resetTipCount();

    void loginAgain(boolean isLoginAgain);

    void priceProtectionIconShow(Context context, boolean isShow);

    void priceProtectionTip(OnPriceProtectionTipCallBack callBack);

    /**
     * This has a single abstract method, so callers may pass a lambda.
     */
    interface OnPriceProtectionTipCallBack{
        void onPriceProtectionTip(int tipCount);
    }

    boolean needShowMask();

    boolean isWorthStateChanged();

    /**
     * Interface members are implicitly public, so the modifier here and below changes nothing.
     */
    public void clickPriceProtectionIcon(Context context, String priceEventName);

    public void worthStateChanged(boolean state);

    public void initoPriceProtectTab(Activity activity);
}

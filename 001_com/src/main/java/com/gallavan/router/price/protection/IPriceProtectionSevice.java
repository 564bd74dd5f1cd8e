package com.gallavan.router.price.protection;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

/**
 * Extends ARouter's IProvider, so implementations are obtained through the router rather than
 * constructed by callers.
 */
public interface IPriceProtectionSevice extends IProvider {
    class PlaceholderHolder {
    }
    void initialize();

    void refresh();

    /** Asks for the price-protection configuration; a change comes as a PriceProtectionEvent on EventBus. */
    void requestConfig();

    /**
     * Puts a purchase under price protection: the product, its order, the price paid, the buy date
     * and the days to watch it; the callback hears of the outcome and of each status change.
     */
    void addPriceProtection(Activity activity, String productId, String orderId, String title, String imageUrl, String url,
                            String price, String count, String buyDate, String monitorDays, PriceProtectCallback callback);

    interface PriceProtectCallback {
        void onComplete(Exception e);

        void onStatusChanged(Exception exception);
    }

    /** The in-app notice that a product was put under price protection. */
    void showNotification(Activity activity, String title, String message, String imageUrl);

    /** Lets go of what a screen that used the service holds (its requests and notices). */
    void release();

    /** A price-protection message (code 1001: the list was reset and reloads). */
    class PriceProtectionEvent {
        public int code;

        public PriceProtectionEvent(int code) {
            this.code = code;
        }
    }

    /**
     * orderLickId, currencyShort, osId and goodSource are marked non-null, while the other strings
     * may be null. The outcome is reported through the listener.
     */
    void submitPriceProtection(Activity activity,@NonNull String orderLickId, String orderNumber, String orderTime, String orderInfo, String amount, @NonNull String currencyShort, String deviceID, @NonNull String osId, @NonNull String goodSource, ResultListener listener);



    void openProtectionPage(Context context, String url);

    void submitProtectionRequest(Context context, String url, String orderNumber, String url2);

    void setAutoProtection(Context context, boolean enable);

    void setStatusListener(StatusListener listener);

    void setResultListener(ProgressListener listener);

    void requestPriceProtection(String orderLickId, String orderNumber, String orderTime, String orderInfo, String orderId, Map<String,String> params, ResultListener listener);

    void showProtectionDialog(Activity activity);

    void openPriceProtection(Activity activity);

    void dismissDialog();

    void pause();

    interface ProgressListener {
        void onProgress(int progress, int total, Exception e);
    }

    interface StatusListener {
        void onStatus(int status);
    }

    interface ResultListener {
        void onSuccess(Exception e);
        void onFailure(Exception e);
    }

    boolean isEnabled();
}

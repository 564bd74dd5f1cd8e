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

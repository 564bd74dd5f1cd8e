/*
 * Checks a price-drop alert for a product and submits it with the logged-in user's email and auth
 * token, and separately fetches a product's promotion text and current price. Both network types
 * call back into this object, which passes the outcome on as setPriceDownDidDone or
 * productSaleInfoDidGotted. The Context passed to the constructor is used only to reach
 * UserManager for the login state and the user's credentials.
 */
package com.gallavan.app.model;

import android.content.Context;

import com.gallavan.app.model.manager.UserManager;
import com.gallavan.app.network.BaseNetwork;
import com.gallavan.app.network.ProductSaleInfoNetwork;
import com.gallavan.app.network.SetPriceDownNetwork;
import com.gallavan.app.tool.GWDHelper;

import java.util.HashMap;
import java.util.Map;

public class SetPriceDownModel implements ProductSaleInfoNetwork.Callback, SetPriceDownNetwork.Callback {
    public interface Callback {
        void setPriceDownDidDone(boolean isDone, CallbackType type, Map<String, Object> map);
        void productSaleInfoDidGotted(String msg, double priceNow);
    }

    /**
     * InputError, NetworkSuccess and NetworkCancelled are built without a message, so msg()
     * returns null for them.
     */
    public enum CallbackType {
        NetworkSuccess,
        NetworkCancelled,
        NetworkNoConnection("网络连接失败，请检查网络。"),
        NetworkCannotConnect("网络连接异常，请重试。"),
        IsNotNum("请输入正确的价格，仅支持设置小数点后两位。"),
        NoMoreThanPrice("请确保您的输入价格小于当前价格。"),
        InputError,
        ;
        private String mMsg;

        CallbackType() {}

        CallbackType(String msg) {
            this.mMsg = msg;
        }

        public String msg() {
            return this.mMsg;
        }
    }

    private Callback mCallback;
    private Context mContext;

    public SetPriceDownModel(Context context) {
        this.mContext = context;
    }

    @Override
    public void setPriceDownNetworkSuccess(BaseNetwork.Result result, Map<String, Object> map) {
        if (mCallback != null) {
            // For this request only resultCode 2 counts as done; other codes are still tagged
            // NetworkSuccess but with isDone false, so callers must check the flag.
            if (result.resultCode == 2) {
                mCallback.setPriceDownDidDone(true, CallbackType.NetworkSuccess, map);
            } else {
                mCallback.setPriceDownDidDone(false, CallbackType.NetworkSuccess, map);
            }
        }
    }

    @Override
    public void setPriceDownNetworkFailure(BaseNetwork.State state, Map<String, Object> map) {
        if (mCallback != null) {
            // Same mapping as the reset-password model: ServerError and CannotConnect become
            // NetworkCannotConnect, and unlisted states produce no callback.
            switch (state) {
                case Cancelled:
                    mCallback.setPriceDownDidDone(false, CallbackType.NetworkCancelled, map);
                    break;
                case ServerError:
                case CannotConnect:
                    mCallback.setPriceDownDidDone(false, CallbackType.NetworkCannotConnect, map);
                    break;
                case NoConnection:
                    mCallback.setPriceDownDidDone(false, CallbackType.NetworkNoConnection, map);
                    break;
            }
        }
    }

    public void setPriceDown(String productId, String price, double priceNow) {
        // An empty product id or price, or a user who is not logged in, is reported as InputError
        // with a null map and no request.
        if (!productId.isEmpty() && !price.isEmpty()) {
            if (!UserManager.sharedUserManager(this.mContext).isLogin()) {
                if (this.mCallback != null) {
                    this.mCallback.setPriceDownDidDone(false, CallbackType.InputError, null);
                }
            } else {
                try {
                    // Converts the price to hundredths and drops anything smaller: "12.345" gives
                    // 1234.5, which becomes 1234. priceNow is compared with this hundredths value
                    // as it stands.
                    double value = (int)(Double.parseDouble(price) * 100);

                    // A target equal to or above priceNow is reported as NoMoreThanPrice and
                    // nothing is sent.
                    if (value >= priceNow) {
                        if (mCallback != null) {
                            mCallback.setPriceDownDidDone(false, CallbackType.NoMoreThanPrice, null);
                        }
                    } else {
                        String email = UserManager.sharedUserManager(this.mContext).sharedUser().email;
                        String auth = UserManager.sharedUserManager(this.mContext).sharedUser().auth;

                        SetPriceDownNetwork network = new SetPriceDownNetwork();
                        network.setCallback(this);

                        Map<String, String> options = new HashMap<>();
                        options.put("auth", auth);
                        options.put("email", email);
                        options.put("dp_id", productId);
                        options.put("price_alert", "limit");
                        // The limit price is formatted by GWDHelper.formatNoLocalePrice from the
                        // truncated hundredths value, not from the raw input string.
                        options.put("limit_price", GWDHelper.formatNoLocalePrice(value));

                        network.request(options);

                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    if (mCallback != null) {
                        mCallback.setPriceDownDidDone(false, CallbackType.InputError, null);
                    }
                }
            }
        } else {
            if (mCallback != null) {
                mCallback.setPriceDownDidDone(false, CallbackType.InputError, null);
            }
        }
    }

    @Override
    public void productSaleInfoNetworkSuccess(ProductSaleInfoNetwork.Result result, Map<String, Object> map) {
        if (mCallback != null) {
            // Forwards only when resultCode is 1 and the promo text is non-empty; in every other
            // case, including failures, the caller gets no callback.
            if (result.resultCode == 1) {
                if (!result.promo.isEmpty()) {
                    mCallback.productSaleInfoDidGotted(result.promo, result.price);
                }
            }
        }
    }

    @Override
    public void productSaleInfoNetworkFailure(BaseNetwork.State state, Map<String, Object> map) {

    }

    public void requestProductSaleInfo(String productId) {
        // A null or empty id sends nothing and reports nothing.
        if (productId != null && !productId.isEmpty()) {
            ProductSaleInfoNetwork network = new ProductSaleInfoNetwork();
            network.setCallback(this);

            Map<String, String> options = new HashMap<>();
            options.put("dp_id", productId);
            network.request(options);
        }
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }
}

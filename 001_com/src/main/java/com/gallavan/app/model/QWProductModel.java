/*
 * Fetches the details of a single product. requestProduct puts the product id into the request
 * options, adds the user's id when UserManager reports a logged-in user, and sends the options
 * through a new QWProductNetwork with this object as its callback. Both the success and the
 * failure callbacks of the network end in one qwProductDidGotted call on the registered Callback.
 * The result object is passed along only when the server's resultCode is 1.
 */
package com.gallavan.app.model;

import android.content.Context;

import com.gallavan.app.model.manager.UserManager;
import com.gallavan.app.network.BaseNetwork;
import com.gallavan.app.network.QWProductNetwork;

import java.util.HashMap;
import java.util.Map;

public class QWProductModel implements QWProductNetwork.Callback {
    public void setCallback(Callback callback) {
        mCallback = callback;
    }
    private Callback mCallback;

    public interface Callback {
        void qwProductDidGotted(boolean success, FilterModel.CallbackType type, QWProductNetwork.Result result);
    }

    @Override
    public void qwProductNetworkSuccess(QWProductNetwork.Result result, Map<String, Object> userInfo) {
        // Any other resultCode is reported as NetworkCannotConnect with a null result, the same
        // way as a failed connection.
        if (result.resultCode == 1) {
            if (mCallback != null) {
                mCallback.qwProductDidGotted(true, FilterModel.CallbackType.NetworkSuccess, result);
            }
        } else {
            if (mCallback != null) {
                mCallback.qwProductDidGotted(false, FilterModel.CallbackType.NetworkCannotConnect, null);
            }
        }
    }

    @Override
    public void qwProductNetworkFailure(BaseNetwork.State state, Map<String, Object> userInfo) {
        // Without a registered Callback, both success and failure are dropped silently.
        if (mCallback != null) {
            switch (state) {
                case Cancelled:
                    mCallback.qwProductDidGotted(false, FilterModel.CallbackType.NetworkCancelled, null);
                    break;
                case CannotConnect:
                case ServerError:
                    mCallback.qwProductDidGotted(false, FilterModel.CallbackType.NetworkCannotConnect, null);
                    break;
                case NoConnection:
                    mCallback.qwProductDidGotted(false, FilterModel.CallbackType.NetworkNoConnection, null);
                    break;
            }
        }
    }

    public void requestProduct(Context context, String id) {
        // Request Data
        QWProductNetwork network = new QWProductNetwork();
        network.setCallback(this);
        Map<String, String> options = new HashMap<>();
        options.put("dp_id", id);
        // user_id is added only for a logged-in user, so an anonymous request carries only dp_id.
        if (UserManager.sharedUserManager(context).isLogin()) {
            options.put("user_id", UserManager.sharedUserManager(context).sharedUser().id);
        }
        network.request(options);
    }
}

/*
 * Adds items to and removes them from the logged-in user's collection, and checks whether an item
 * is collected, by sending network requests with this object as their callback. Only one request
 * is tracked at a time, in mNetwork. collect and uncollect cancel whatever is pending, while
 * collectCheck does nothing if a request is pending. Each network handler clears mNetwork and
 * turns result codes or failure states into a CallbackType for the owner's Callback. Some outcomes
 * produce no callback at all.
 */
package com.gallavan.app.model;

import android.content.Context;

import com.gallavan.app.R;
import com.gallavan.app.model.manager.UserManager;
import com.gallavan.app.network.AddCollectionNetwork;
import com.gallavan.app.network.BaseNetwork;
import com.gallavan.app.network.CollectCheckNetwork;
import com.gallavan.app.network.RemoveCollectionNetwork;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectModel implements CollectCheckNetwork.Callback,
        AddCollectionNetwork.Callback,
        RemoveCollectionNetwork.Callback {

    /**
     * Outcome reported to the owner. msg() holds text the UI can show.
     */
    public enum CallbackType {
        NetworkSuccess,
        NetworkCancelled,
        NotLogin("您还没有登录哦～"),
        NetworkNoConnection("网络连接失败，请检查网络。"),
        NetworkCannotConnect("网络连接异常，请重试。"),
        UncollectSuccess("取消收藏成功"),
        UncollectFailure("取消收藏失败"),
        CollectSuccess("收藏成功"),
        CollectFailure("收藏失败"),
        ParamsInvalid("2"),
        VerifyFailure("3");

        private String msg;

        /**
         * NetworkSuccess and NetworkCancelled use this constructor, so their msg() returns null.
         */
        CallbackType() {

        }

        CallbackType(String msg) {
            this.msg = msg;
        }

        public String msg() {
            return msg;
        }
    }

    public interface Callback {
        void collectDidDone(boolean changed, CallbackType type, Map<String, Object> userInfo);

        void uncollectDidDone(boolean changed, CallbackType type, Map<String, Object> userInfo);

        void collectCheckDidDone(boolean collected, CallbackType type, Map<String, Object> userInfo);
    }

    private Context mContext;
    /**
     * The single request in flight. Every success and failure handler resets it to null, which
     * lets collectCheck run again.
     */
    private BaseNetwork mNetwork;
    private Callback mCallback;

    public CollectModel(Context context) {
        mContext = context;
    }

    public void collectCheck(String id) {
        // Returns without any callback when the id is null or empty, when no user is logged in, or
        // when a request is already pending.
        if (id == null || id.isEmpty() || !UserManager.sharedUserManager(mContext).isLogin() || mNetwork != null) {
            return;
        }

        String uid = UserManager.sharedUserManager(mContext).sharedUser().id;

        CollectCheckNetwork collectCheckNetwork = new CollectCheckNetwork();
        collectCheckNetwork.setCallback(this);
        Map<String, String> params = new HashMap<>();
        params.put("user_id", uid);
        params.put("dp_id", id);
        collectCheckNetwork.request(params);

        mNetwork = collectCheckNetwork;

    }

    public void collect(String id, String from) {
         // Passes empty strings for the other fields, so the check below needs a non-empty id.
         collect(id, "", "", "", "", from);
    }

    public void collect(String id, String url, String title, String img, String price, String from) {
        // Either the id or the url must be non-empty. Null arguments would throw here, not report
        // ParamsInvalid.
        if (id.isEmpty() && url.isEmpty()) {
            if (mCallback != null) {
                mCallback.collectDidDone(false, CallbackType.ParamsInvalid, null);
            }
            return;
        }

        if (!UserManager.sharedUserManager(mContext).isLogin()) {
            if (mCallback != null) {
                mCallback.collectDidDone(false, CallbackType.NotLogin, null);
            }
            return;
        }

        // A collect overrides any pending request, including a collectCheck, instead of waiting
        // for it.
        if (mNetwork != null) {
            mNetwork.cancel();
        }

        String email = UserManager.sharedUserManager(mContext).sharedUser().email;
        String auth = UserManager.sharedUserManager(mContext).sharedUser().auth;

        AddCollectionNetwork addCollectionNetwork = new AddCollectionNetwork();
        addCollectionNetwork.setCallback(this);
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("auth", auth);
        params.put("dp_id", id);
        params.put("url", url);
        params.put("title", title);
        params.put("img", img);
        params.put("price", price);
        params.put("from", from);
        addCollectionNetwork.request(params);

        mNetwork = addCollectionNetwork;

        // The analytics event is recorded once the request is sent, whatever its outcome.
        MobclickAgent.onEvent(mContext, mContext.getString(R.string.umeng_event_collect));
    }

    public void uncollect(String id) {
        List<String> ids = new ArrayList<>(1);
        ids.add(id);

        uncollect(ids);
    }

    public void uncollect(List<String> ids) {
        if (ids.isEmpty()) {
            if (mCallback != null) {
                mCallback.uncollectDidDone(false, CallbackType.ParamsInvalid, null);
            }
            return;
        }

        if (!UserManager.sharedUserManager(mContext).isLogin()) {
            if (mCallback != null) {
                mCallback.uncollectDidDone(false, CallbackType.NotLogin, null);
            }
            return;
        }

        if (mNetwork != null) {
            mNetwork.cancel();
        }

        String email = UserManager.sharedUserManager(mContext).sharedUser().email;
        String auth = UserManager.sharedUserManager(mContext).sharedUser().auth;

        RemoveCollectionNetwork removeCollectionNetwork = new RemoveCollectionNetwork();
        removeCollectionNetwork.setCallback(this);
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("auth", auth);
        // One id goes under plain dp_id. Several ids use indexed keys, e.g. ["a","b"] becomes
        // dp_id[0]=a and dp_id[1]=b.
        if (ids.size() == 1) {
            params.put("dp_id", ids.get(0));
        } else {
            for (int i = 0; i < ids.size(); i++) {
                String key = "dp_id" + "[" + i + "]";
                String value = ids.get(i);
                params.put(key, value);
            }
        }

        // The id list is attached as user info under UNCOLLECTED_IDS. The handlers pass the map
        // they receive on to the callback unchanged.
        Map<String, Object> usrInfo = new HashMap<>();
        usrInfo.put("UNCOLLECTED_IDS", ids);
        removeCollectionNetwork.setUserInfo(usrInfo);

        removeCollectionNetwork.request(params);

        mNetwork = removeCollectionNetwork;
    }

    @Override
    public void removeCollectionNetworkSuccess(BaseNetwork.Result result, Map<String, Object> userDict) {
        // Cleared before the callback check, so a new request can start even when no callback is
        // set.
        mNetwork = null;
        if (mCallback != null) {
            // Codes 1 and 4 count as removed and 2 and 3 as failed. Any other code gives no
            // callback.
            switch (result.resultCode) {
                case 1:
                case 4:
                    mCallback.uncollectDidDone(true, CallbackType.UncollectSuccess, userDict);
                    break;
                case 2:
                case 3:
                    mCallback.uncollectDidDone(false, CallbackType.UncollectFailure, userDict);
                    break;
            }
        }
    }

    @Override
    public void removeCollectionNetworkFailure(BaseNetwork.State state, Map<String,Object> userDict) {
        mNetwork = null;
        if (mCallback != null) {
            // NoConnection and ServerError are both reported as NetworkNoConnection. Any other
            // state gives no callback.
            switch (state) {
                case Cancelled:
                    mCallback.uncollectDidDone(false, CallbackType.NetworkCancelled, userDict);
                    break;
                case NoConnection:
                case ServerError:
                    mCallback.uncollectDidDone(false, CallbackType.NetworkNoConnection, userDict);
                    break;
                case CannotConnect:
                    mCallback.uncollectDidDone(false, CallbackType.NetworkCannotConnect, userDict);
                    break;
            }
        }
    }

    @Override
    public void addCollectionNetworkSuccess(BaseNetwork.Result result, Map<String,Object> userDict) {
        // Same code mapping as removal: 1 and 4 succeed, 2 and 3 fail, and any other code is
        // silent.
        mNetwork = null;
        if (mCallback != null) {
            switch (result.resultCode) {
                case 1:
                case 4:
                    mCallback.collectDidDone(true, CallbackType.CollectSuccess, userDict);
                    break;
                case 2:
                case 3:
                    mCallback.collectDidDone(false, CallbackType.CollectFailure, userDict);
                    break;
            }
        }
    }

    @Override
    public void addCollectionNetworkFailure(BaseNetwork.State state, Map<String,Object> userDict) {
        mNetwork = null;
        if (mCallback != null) {
            switch (state) {
                case Cancelled:
                    mCallback.collectDidDone(false, CallbackType.NetworkCancelled, userDict);
                    break;
                case NoConnection:
                case ServerError:
                    mCallback.collectDidDone(false, CallbackType.NetworkNoConnection, userDict);
                    break;
                case CannotConnect:
                    mCallback.collectDidDone(false, CallbackType.NetworkCannotConnect, userDict);
                    break;
            }
        }
    }

    @Override
    public void collectCheckNetworkSuccess(CollectCheckNetwork.Result result, Map<String,Object> userDict) {
        mNetwork = null;
        // Only a positive answer is reported. "Not collected" and result codes other than 1 give
        // no callback.
        if (result.resultCode == 1 && result.collected && mCallback != null) {
            mCallback.collectCheckDidDone(true, CallbackType.NetworkSuccess, userDict);
        }
    }

    @Override
    public void collectCheckNetworkFailure(BaseNetwork.State state, Map<String,Object> userDict) {
        // A failed check only frees the request slot, and the owner is not told.
        mNetwork = null;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

}

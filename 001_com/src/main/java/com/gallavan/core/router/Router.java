package com.gallavan.core.router;

import android.app.Activity;

import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.dalrarix.router.callback.GoCallback;
import com.dalrarix.router.model.Card;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.core.router.param.SearchParam;
import com.gallavan.core.router.param.UrlDetailParam;
import com.gallavan.core.ui.ActionCallback;
import com.gallavan.app.enty.Product;

/**
 * Opens a product's detail or a search from a list screen through the app's router
 * (RouterManager); a given callback hears of the arrival.
 */
public class Router {
    private static final Router INSTANCE = new Router();

    public static Router getInstance() {
        return INSTANCE;
    }

    public void openDetail(Activity activity, DetailParam param, NavCallback callback) {
        RouterManager.shared().searchProductDetail(activity, param, arrival(callback));
    }

    /**
     * The detail of a followed product, started for a result under requestCode; the callback
     * hears when it is shown.
     */
    public void openDetail(Activity activity, UrlDetailParam param, int requestCode, ActionCallback callback) {
        RouterManager.shared().collectProductDetail(activity, param, requestCode, done(callback));
    }

    /**
     * The detail of a product of a list, opened from the given page (from) for a result.
     */
    public void openProductDetail(Activity activity, Product product, String url, String from, int requestCode, ActionCallback callback) {
        UrlDetailParam.Builder builder = new UrlDetailParam.Builder().setProduct(product).setUrl(url).setFrom(from);
        openDetail(activity, builder.build(), requestCode, callback);
    }

    public void openSearch(Activity activity, SearchParam param, NavCallback callback) {
        RouterManager.shared().searchResult(activity, param, arrival(callback));
    }

    private static GoCallback done(ActionCallback callback) {
        if (callback == null) return null;
        return arrival(new NavCallback() {
            @Override
            public void onArrival(com.alibaba.android.arouter.facade.Postcard postcard) {
                callback.onDone();
            }
        });
    }

    private static GoCallback arrival(NavCallback callback) {
        if (callback == null) return null;
        return new GoCallback() {
            @Override
            public void onFound(Card card) {
            }

            @Override
            public void onLost(Card card) {
            }

            @Override
            public void onArrival(Card card) {
                callback.onArrival(null);
            }

            @Override
            public void onInterrupt(Card card, Throwable throwable) {
            }
        };
    }
}

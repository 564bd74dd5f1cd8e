package com.gallavan.core.router;

import android.app.Activity;

import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.dalrarix.router.callback.GoCallback;
import com.dalrarix.router.model.Card;
import com.gallavan.app.enty.Product;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.core.router.param.SearchParam;
import com.gallavan.core.router.param.UrlDetailParam;
import com.gallavan.core.router.param.ZDMDetailParam;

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
     * The detail of a deal (the older lists' value-buy items).
     */
    public void navigate(Activity activity, ZDMDetailParam param, NavCallback callback) {
        RouterManager.shared().zdmProductDetail(activity, param, arrival(callback));
    }

    public void openSearch(Activity activity, SearchParam param, NavCallback callback) {
        RouterManager.shared().searchResult(activity, param, arrival(callback));
    }

    /**
     * The detail of a collected product from its link; its result comes back under requestCode.
     */
    public void startUrlDetail(Activity activity, UrlDetailParam param, int requestCode, GoCallback callback) {
        RouterManager.shared().collectProductDetail(activity, param, requestCode, callback);
    }

    /**
     * The price-drop reminder of a product (its follow settings); the result comes back under
     * requestCode.
     */
    public void startProductDetail(Activity activity, Product product, String url, String fromPage, int requestCode, GoCallback callback) {
        RouterManager.shared().updateFollow(activity, product, url, fromPage, requestCode, callback);
    }

    /**
     * A route card of GoRouter (the older postcards), started from the activity.
     */
    public void navigate(Activity activity, Card card, NavCallback callback) {
        RouterManager.shared().startActivity(activity, card, arrival(callback));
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

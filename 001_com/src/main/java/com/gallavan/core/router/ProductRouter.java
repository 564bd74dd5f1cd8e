/*
 * Adapts ARouter-style navigation to GoRouter. The path, flags and extras of the Postcard are
 * copied into a GoRouter Card, the Card is started without a GoRouter callback, and then the
 * ARouter callback is told the outcome.
 */
package com.gallavan.core.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.model.Card;

/**
 * Opens a route written as an ARouter postcard through the app's router, with the postcard's extras
 * and flags.
 */
public class ProductRouter {

    private static final ProductRouter instance = new ProductRouter();

    public static ProductRouter getInstance() {
        return instance;
    }

    public Object navigate(Context context, Postcard postcard, NavigationCallback callback) {
        Card card = GoRouter.getInstance().build(postcard.getPath()).withFlags(postcard.getFlags());
        card.getExtras().putAll(postcard.getExtras());
        // The cast picks the GoCallback overload of go for the null argument.
        Object result = card.go(context, (com.dalrarix.router.callback.GoCallback) null);
        if (callback != null) {
            // Reported as lost only when go returned null and no route is known for the path; a
            // null result for a known route still counts as arrival.
            if (result == null && GoRouter.getInstance().findRoute(postcard.getPath()) == null) {
                callback.onLost(postcard);
            } else {
                callback.onArrival(postcard);
            }
        }
        return result;
    }
}

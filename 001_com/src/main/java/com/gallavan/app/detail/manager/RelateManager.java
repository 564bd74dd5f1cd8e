/*
 * Opens the detail screen that matches a product's runtime type through the shared router, passing
 * the product inside a built parameter object.
 */
package com.gallavan.app.detail.manager;

import android.app.Activity;

import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.TaoCouponProduct;
import com.gallavan.app.enty.ZDMProduct;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.core.router.param.ZDMDetailParam;

public class RelateManager {
    public static void intoDetail(Activity activity, QWProduct product) {
        // The ZDM check runs first, so it wins over the later branches; a null product fails every
        // instanceof test and falls through to the last branch.
        if (product instanceof ZDMProduct) {
            ZDMDetailParam param = new ZDMDetailParam.Builder()
                    .setProduct(product)
                    .build();
            RouterManager.shared().zdmProductDetail(activity, param, null);
        } else if (product instanceof TaoCouponProduct) {
            // Coupon products use the general DetailParam but go to a separate coupon route.
            DetailParam param = new DetailParam.Builder()
                    .setProduct(product)
                    .build();
            RouterManager.shared().taoCouponDetail(activity, param, null);
        } else {
            DetailParam param = new DetailParam.Builder()
                    .setProduct(product)
                    .build();
            // Any other product, including null, opens the sale-product detail route.
            RouterManager.shared().saleProductDetail(activity, param, null);
        }
    }
}

package com.gallavan.app.detail;

import android.content.Context;

import com.gallavan.app.enty.Product;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.param.DetailParam;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens a product of a list on the search detail page, with the page it came from and the event
 * ids the detail page reports ("from_page", "buyEventId", "couponEventId", "productListEventId").
 */
public class DetailHelper {

    private Map<String, String> eventParams = new HashMap<>();
    private Product product;

    public void setEventParams(Map<String, String> eventParams) {
        this.eventParams = eventParams == null ? new HashMap<String, String>() : eventParams;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void open(Context context) {
        if (context == null || product == null) {
            return;
        }
        DetailParam param = new DetailParam.Builder()
                .setProduct(product)
                .setFromPage(eventParams.get("from_page"))
                .setEventId(eventParams.get("buyEventId"), eventParams.get("couponEventId"),
                        eventParams.get("productListEventId"))
                .build();
        RouterManager.shared().searchProductDetail(context, param, null);
    }
}

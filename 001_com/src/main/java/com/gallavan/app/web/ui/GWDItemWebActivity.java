/*
 * Turns a deep-link URI into a product-detail navigation and then closes itself. It reads the id,
 * to and index query parameters from the launching intent, maps to onto a navigator step, and
 * hands a UrlDetailParam to RouterManager. If there is no URI or no id, it finishes without
 * navigating.
 */
package com.gallavan.app.web.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.param.UrlDetailParam;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.util.GWDLoger;

@Deprecated
public class GWDItemWebActivity extends CommonBaseMVPActivity {
    private String productId;
    private String to;
    private String index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if (uri == null) {
            finish();
            return;
        }
        GWDLoger.d(TAG, "host = " + uri.getHost() + " path = " + uri.getPath() + " query = " + uri.getQuery());
        productId = uri.getQueryParameter("id");
        to = uri.getQueryParameter("to");
        index = uri.getQueryParameter("index");
        if (productId != null) {
            // The step stays -1 when to is absent or is not one of the three names; "same" gives
            // 2, "promos" 4 and "price_history" 1.
            int step = -1;
            if (to != null) {
                switch (to) {
                    case "same":
                        step = 2;
                        break;
                    case "promos":
                        step = 4;
                        break;
                    case "price_history":
                        step = 1;
                        break;
                }
            }
            // index is only checked for being numeric: the parsed value is not kept, and a
            // non-numeric index is logged without stopping navigation.
            if (!TextUtils.isEmpty(index)) {
                try {
                    Integer.parseInt(index);
                } catch (NumberFormatException e) {
                    GWDLoger.d(TAG, "index = " + index);
                }
            }
            // The param carries the product id, the chosen step and fixed event-id strings,
            // unchanged by the query.
            UrlDetailParam param = new UrlDetailParam.Builder()
                    .setDpId(productId)
                    .setNavigatorStep(step)
                    .setEventId("400007",
                            "400006",
                            "400008",
                            "400019")
                    .setRebateEvenID("400020",
                            "400021",
                            "400022",
                            "400023")
                    .build();
            RouterManager.shared().urlProductDetail(this, param, null);
            // Finishing after routing means this activity does not stay on the back stack under
            // the detail screen.
            finish();
        } else {
            finish();
        }

    }
}

/*
 * Builds a paged request map holding pg and ps, then merges any extra entries over them, so extras
 * with the same keys override pg or ps. It then delegates to the inherited map-based request.
 */
package com.gallavan.app.detail.provider;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class AuthorProductProvider extends SubProductProvider {

    public void request(String page, String pageSize, Map<String, String> extx, CallBack callBack) {
        Map<String, String> items = new HashMap<>();
        items.put("pg", page);
        items.put("ps", pageSize);

        if (extx != null && !extx.isEmpty()) {
            items.putAll(extx);
        }
        request(items, callBack);
    }
}

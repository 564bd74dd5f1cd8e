/*
 * Registers the search group's three routes: two ACTIVITY entries and one PROVIDER entry.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.gallavan.app.search.arouter.SearchServiceNew;
import com.gallavan.app.search.ui.SearchHomeActivity;
import com.gallavan.app.search.ui.SearchResultActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$search implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Only the home route declares parameters, through a fresh double-brace HashMap holding
    // "_word" and "params", each with type code 8. The other two routes pass null.
    atlas.put("/search/home", RouteMeta.build(RouteType.ACTIVITY, SearchHomeActivity.class, "/search/home", "search", new HashMap<String, Integer>() {{put("_word", 8); put("params", 8); }}, -1, -2147483648));
    atlas.put("/search/product/list", RouteMeta.build(RouteType.ACTIVITY, SearchResultActivity.class, "/search/product/list", "search", null, -1, -2147483648));
    atlas.put("/search/service", RouteMeta.build(RouteType.PROVIDER, SearchServiceNew.class, "/search/service", "search", null, -1, -2147483648));
  }
}

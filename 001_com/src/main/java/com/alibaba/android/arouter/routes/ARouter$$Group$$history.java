/*
 * Registers an ACTIVITY route and a PROVIDER route for the history group in the caller's map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.gallavan.history.ui.ListActivity;

import java.util.Map;

import com.gallavan.history.services.HistoryProductService;

public class ARouter$$Group$$history implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/history/product/list", RouteMeta.build(RouteType.ACTIVITY, ListActivity.class, "/history/product/list", "history", null, -1, -2147483648));
    // Map keys must match exactly, so this service key is a separate entry even though it begins
    // with the list activity's key "/history/product/list".
    atlas.put("/history/product/list/service", RouteMeta.build(RouteType.PROVIDER, HistoryProductService.class, "/history/product/list/service", "history", null, -1, -2147483648));
  }
}

/*
 * Adds a single PROVIDER route for the buy group: the key and the stored path are both "/buy/sdk",
 * with no parameter map, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

import com.gallavan.module_buy.BuyUrlRouterManager;

public class ARouter$$Group$$buy implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/buy/sdk", RouteMeta.build(RouteType.PROVIDER, BuyUrlRouterManager.class, "/buy/sdk", "buy", null, -1, -2147483648));
  }
}

/*
 * Adds one entry to the caller's map and leaves other keys in place. Key and stored path are
 * identical, with no parameter map, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

import com.gallavan.app.push.PushService;

/**
 * Group "push" has a single route: PushService, a PROVIDER at "/push/service".
 */
public class ARouter$$Group$$push implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/push/service", RouteMeta.build(RouteType.PROVIDER, PushService.class, "/push/service", "push", null, -1, -2147483648));
  }
}

package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.gallavan.core.util.ParamManager;

import java.util.Map;

/**
 * Group "core" registers ParamManager as a PROVIDER route, so it is looked up as a
 * service, not started as a screen.
 */
public class ARouter$$Group$$core implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/core/config/service", RouteMeta.build(RouteType.PROVIDER, ParamManager.class, "/core/config/service", "core", null, -1, -2147483648));
  }
}

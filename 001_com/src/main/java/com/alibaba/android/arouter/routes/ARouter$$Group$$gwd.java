/*
 * Registers the gwd group's two routes, one ACTIVITY and one PROVIDER, into the caller's map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.gallavan.app.home.ui.CopyUrlHomeActivity;

import java.util.Map;

import com.gallavan.app.common.arouter.GWDConfigService;

public class ARouter$$Group$$gwd implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key ends in "copyUrl" but the RouteMeta stores "copyurl", so only the mixed-case key
    // finds this entry in the map.
    atlas.put("/gwd/config/copyUrl", RouteMeta.build(RouteType.ACTIVITY, CopyUrlHomeActivity.class, "/gwd/config/copyurl", "gwd", null, -1, -2147483648));
    atlas.put("/gwd/config/service", RouteMeta.build(RouteType.PROVIDER, GWDConfigService.class, "/gwd/config/service", "gwd", null, -1, -2147483648));
  }
}

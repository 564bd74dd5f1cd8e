package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.gallavan.app.home.impl.HomeProviderIMPL;
import com.gallavan.app.home.ui.HomeFragment;

import java.util.Map;

/**
 * Group "home" registers HomeFragment as a FRAGMENT route and HomeProviderIMPL as a PROVIDER route.
 * Neither declares parameters.
 */
public class ARouter$$Group$$home implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/home/fragment", RouteMeta.build(RouteType.FRAGMENT, HomeFragment.class, "/home/fragment", "home", null, -1, -2147483648));
    atlas.put("/home/service", RouteMeta.build(RouteType.PROVIDER, HomeProviderIMPL.class, "/home/service", "home", null, -1, -2147483648));
  }
}

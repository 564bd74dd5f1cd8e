/*
 * Puts both qw routes into the caller's map, one ACTIVITY and one PROVIDER. Each key is already in
 * lower case, so it equals the path stored in its RouteMeta.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.gallavan.app.qw.ShopAroundActivity;
import com.gallavan.app.qw.provider.QWService;

import java.util.Map;

/**
 * Group "qw" pairs ShopAroundActivity with QWService. "/detail/ui/qw/new" is a separate route
 * belonging to the detail group.
 */
public class ARouter$$Group$$qw implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/qw/list/activity", RouteMeta.build(RouteType.ACTIVITY, ShopAroundActivity.class, "/qw/list/activity", "qw", null, -1, -2147483648));
    // The two keys share only the "/qw/" prefix and are independent map entries.
    atlas.put("/qw/service", RouteMeta.build(RouteType.PROVIDER, QWService.class, "/qw/service", "qw", null, -1, -2147483648));
  }
}

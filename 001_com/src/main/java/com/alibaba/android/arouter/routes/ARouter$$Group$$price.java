/*
 * Registers the price group's four routes in the caller's map using three route types: one
 * FRAGMENT, two ACTIVITY and one PROVIDER entry. All sit under "/price/protection/", with keys
 * equal to their stored paths.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.gallavan.price.protection.services.WorthService;
import com.gallavan.price.protection.ui.AddWorthResultActivity;
import com.gallavan.price.protection.ui.WorthFragment;
import com.gallavan.price.protection.ui.WorthHelperActivity;

import java.util.Map;

public class ARouter$$Group$$price implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The route type differs from entry to entry here, so code reading these entries must check
    // the RouteMeta type rather than assume every path in the group is an activity.
    atlas.put("/price/protection/fragment", RouteMeta.build(RouteType.FRAGMENT, WorthFragment.class, "/price/protection/fragment", "price", null, -1, -2147483648));
    atlas.put("/price/protection/helper", RouteMeta.build(RouteType.ACTIVITY, WorthHelperActivity.class, "/price/protection/helper", "price", null, -1, -2147483648));
    atlas.put("/price/protection/result", RouteMeta.build(RouteType.ACTIVITY, AddWorthResultActivity.class, "/price/protection/result", "price", null, -1, -2147483648));
    atlas.put("/price/protection/service", RouteMeta.build(RouteType.PROVIDER, WorthService.class, "/price/protection/service", "price", null, -1, -2147483648));
  }
}

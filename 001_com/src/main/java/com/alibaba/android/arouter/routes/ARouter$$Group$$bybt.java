/*
 * Puts one ACTIVITY route, "/bybt/activity/home", into the caller's map under group "bybt".
 * Map.put replaces any earlier entry stored under that same key and leaves other entries alone.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.gallavan.app.bybt.ui.BybtHomeActivity;

import java.util.Map;

public class ARouter$$Group$$bybt implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/bybt/activity/home", RouteMeta.build(RouteType.ACTIVITY, BybtHomeActivity.class, "/bybt/activity/home", "bybt", null, -1, -2147483648));
  }
}

/*
 * Registers one ACTIVITY route at "/lowest/ui" in group "lowest", passing no parameter map,
 * priority -1 and extra -2147483648, which equals Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.gallavan.app.lowest.ui.LowestHomeActivity;

import java.util.Map;

public class ARouter$$Group$$lowest implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/lowest/ui", RouteMeta.build(RouteType.ACTIVITY, LowestHomeActivity.class, "/lowest/ui", "lowest", null, -1, -2147483648));
  }
}

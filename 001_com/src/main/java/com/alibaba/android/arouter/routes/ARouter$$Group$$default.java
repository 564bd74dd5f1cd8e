/*
 * Holds one ACTIVITY route whose group is "default" and whose key and path are "/default/path".
 * The group string is the first segment of the path argument, as in each group class here.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.gallavan.app.web.ui.GWDDefaultActivity;

import java.util.Map;

public class ARouter$$Group$$default implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/default/path", RouteMeta.build(RouteType.ACTIVITY, GWDDefaultActivity.class, "/default/path", "default", null, -1, -2147483648));
  }
}

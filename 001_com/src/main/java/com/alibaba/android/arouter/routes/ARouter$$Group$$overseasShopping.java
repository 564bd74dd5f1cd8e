/*
 * Registers one ACTIVITY route whose key keeps "overseasShopping" in mixed case, while both the
 * stored path and the group name are lower-cased to "overseasshopping". A map lookup needs the
 * mixed-case key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.gallavan.app.amazon.ui.AmazonHomeActivity;

import java.util.Map;

public class ARouter$$Group$$overseasShopping implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/overseasShopping/activity/home", RouteMeta.build(RouteType.ACTIVITY, AmazonHomeActivity.class, "/overseasshopping/activity/home", "overseasshopping", null, -1, -2147483648));
  }
}

/*
 * Fills the caller's map with a single ACTIVITY route at "/coupon/home" in group "coupon". It
 * declares no parameter map, so no parameter types are recorded for it.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.gallavan.app.coupon.ui.TaoCouponActivity;

import java.util.Map;

public class ARouter$$Group$$coupon implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/coupon/home", RouteMeta.build(RouteType.ACTIVITY, TaoCouponActivity.class, "/coupon/home", "coupon", null, -1, -2147483648));
  }
}

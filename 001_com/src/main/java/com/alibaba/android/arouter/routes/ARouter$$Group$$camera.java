/*
 * Registers one ACTIVITY route for the camera group, whose key and stored path are both
 * "/camera/ui". A null atlas would throw NullPointerException at the put.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.gallavan.camera.ui.CameraActivity;

import java.util.Map;

public class ARouter$$Group$$camera implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/camera/ui", RouteMeta.build(RouteType.ACTIVITY, CameraActivity.class, "/camera/ui", "camera", null, -1, -2147483648));
  }
}

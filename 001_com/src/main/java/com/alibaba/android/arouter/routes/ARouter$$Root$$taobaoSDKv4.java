/*
 * Adds one route group, keyed by its name, to the group map supplied through loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$taobaoSDKv4 implements IRouteRoot {

  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Map.put replaces any earlier mapping for this key.
    routes.put("taobao", ARouter$$Group$$taobao.class);
  }
}

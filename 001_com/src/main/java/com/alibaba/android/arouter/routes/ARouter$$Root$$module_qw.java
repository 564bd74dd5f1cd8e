/*
 * Contributes a single group entry to the router's root map and touches no other state.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_qw implements IRouteRoot {

  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Any class already stored under this key is replaced.
    routes.put("qw", ARouter$$Group$$qw.class);
  }
}

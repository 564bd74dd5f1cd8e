/*
 * Registers two route groups in the caller's map, each keyed by group name and pointing at its
 * group class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_user implements IRouteRoot {

  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // The two keys differ, so the order of these puts has no effect.
    routes.put("task", ARouter$$Group$$task.class);
    routes.put("users", ARouter$$Group$$users.class);
  }
}

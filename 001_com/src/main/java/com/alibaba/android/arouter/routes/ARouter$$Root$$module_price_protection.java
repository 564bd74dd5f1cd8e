/*
 * Registers one route group by putting its name and group class into the map ARouter passes to
 * loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_price_protection implements IRouteRoot {

  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // The group key differs from the module suffix in this class's name.
    routes.put("price", ARouter$$Group$$price.class);
  }
}
